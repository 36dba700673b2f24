/*
 * An OkHttp interceptor that forwards each request unchanged and returns the chain's response as
 * is.
 */
package app.login;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {

    public PassThroughInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // An IOException from the rest of the chain propagates to the caller.
        return chain.proceed(chain.request());
    }
}
