/*
 * Reports a MetricsException over HTTP. The message builder turns the exception into a JSON
 * string, which becomes the body of a POST to a fixed endpoint. OkHttp queues that request with a
 * NetworkCallback, so send returns without waiting for the response.
 */
package metrics;

import org.jetbrains.annotations.NotNull;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import network.NetworkCallback;

public final class HttpMetricsSender implements MetricsSender {
    @Override
    public void send(@NotNull MetricsException exception) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, this.messageBuilder.build(exception));
        Request.Builder builder = (new Request.Builder()).url(this.url).post(body);
        String contentType = "";
        String accept;
        // Both headers take mediaType.type(), the top-level type alone; for "application/json"
        // each header is "application".
        if (mediaType == null || (accept = mediaType.type()) == null) {
            accept = "";
        }
        Request.Builder acceptBuilder = builder.header("Accept", accept);

        if (mediaType != null) {
            String type = mediaType.type();
            if (type != null) {
                contentType = type;
            }
        }

        Request request = acceptBuilder.header("Content-Type", contentType).build();
        Call call = this.client.newCall(request);
        EmptyRequestBlock block = EmptyRequestBlock.INSTANCE;
        NetworkCallback requestContext = new NetworkCallback();
        // The block returns Unit without touching the callback, so the callback is enqueued as
        // constructed.
        block.invoke(requestContext);
        call.enqueue(requestContext);
    }

    @NotNull
    public final OkHttpClient client;
    @NotNull
    public final MessageBuilder messageBuilder;
    @NotNull
    public final String url;


    /**
     * The endpoint is fixed here and is not a constructor parameter.
     */
    public HttpMetricsSender(@NotNull OkHttpClient client, @NotNull MessageBuilder messageBuilder) {
        this.client = client;
        this.messageBuilder = messageBuilder;
        this.url = "https://wrapper-api.sp-prod.net/metrics/v1/custom-metrics";
    }



}
