package com.fenrevia.noz_shz.component.module;

import android.content.Context;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import features.FeatureFlags;

/**
 * Provides a Picasso instance whose HTTP client answers authentication challenges of the app's
 * own server with basic credentials
 */
public class PictureModule {
    private final Picasso picasso;

    public PictureModule(Context context) {
        // When the app's own server challenges a request, the original request is resent with
        // basic credentials.
        final OkHttpClient.Builder client = new OkHttpClient.Builder().authenticator(PictureModule::buildAuthenticatedRequest);

        final Picasso.Builder builder = new Picasso.Builder(context);

        builder.downloader(new OkHttp3Downloader(client.build()));

        picasso = builder.build();
    }

    public Picasso getPicasso() {
        return picasso;
    }

    private static Request buildAuthenticatedRequest(Route route, Response response) throws IOException {
        // Only the configured server, on its own scheme, gets the credentials; null answers no
        // other challenge.
        final HttpUrl url = response.request().url();
        final HttpUrl own = HttpUrl.get(FeatureFlags.BASE_URL);
        if (!url.scheme().equals(own.scheme()) || !url.host().equals(own.host())) {
            return null;
        }
        // Credentials.basic Base64-encodes "user:password" into a "Basic ..." value. header()
        // replaces any Authorization header already on the request.
        final String credential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
        final Request request = response.request().newBuilder()
                .header("Authorization", credential)
                .build();

        return request;
    }
}
