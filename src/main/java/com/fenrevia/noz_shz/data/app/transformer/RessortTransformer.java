/*
 * Converts served ressort JSON objects into Ressort models one at a time through the JsonModule,
 * keeping their order. The first overload only unwraps ApiRootRessort.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds served ressorts to the app's Ressort; a ressort without articles gets an empty list.
 */
public class RessortTransformer {

    public static List<Ressort> transform(JsonModule jsonModule, ApiRootRessort apiRootRessort) {
        return transform(jsonModule, apiRootRessort.ressorts);
    }

    public static List<Ressort> transform(JsonModule jsonModule, List<JsonObject> apiRessorts) {
        List<Ressort> ressorts = new ArrayList<>();
        // A null input yields an empty, modifiable list rather than null.
        if (apiRessorts == null) {
            return ressorts;
        }
        for (JsonObject apiRessort : apiRessorts) {
            Ressort ressort = jsonModule.fromJson(apiRessort, Ressort.class);
            // When binding leaves articles null, an empty list is put in its place, so later code
            // can call size or iterate; such a ressort ends up with zero articles.
            if (ressort.articles == null) {
                ressort.articles = new ArrayList<Article>();
            }
            ressorts.add(ressort);
        }
        return ressorts;
    }
}
