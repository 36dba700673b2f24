// Stands in for the consent library's OkHttp callback (com.sourcepoint cmplibrary, OkHttpCallbackImpl),
// which is not served. Plain stand-in: the outcome of a metrics call is dropped and the response closed.
package network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetworkCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
