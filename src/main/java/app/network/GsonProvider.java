/*
 * Injectable holder of one Gson instance with default settings.
 */
package app.network;

import com.google.gson.Gson;

import javax.inject.Inject;

public final class GsonProvider {
    public final Gson gson = new Gson();

    @Inject
    public GsonProvider() {
    }
}
