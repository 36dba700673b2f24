package app.network;

import g2.h_2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        h_2.i(chain, "chain");
        // A copy of the request is built from its own builder with nothing changed, then passed
        // on.
        return chain.proceed(chain.request().newBuilder().build());
    }
}
