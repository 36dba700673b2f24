/*
 * Fetches resort lists and single articles through RessortService and turns each API response into
 * app models with the transformers. Every transform uses the injected JsonModule. get picks one of
 * two service endpoints by looking at the URL. The static helpers run the same transforms against
 * the JsonModule of the instance they are given.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.transformer.ArticleTransformer;
import com.fenrevia.noz_shz.data.app.transformer.RessortTransformer;

import java.util.List;

import io.reactivex.Observable;

public class RessortCloud {

    private final JsonModule   jsonModule;
    private final RessortService service;

    public RessortCloud(JsonModule jsonModule, RessortService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    /**
     * A URL containing the substring "ressortlist" goes to the ticker endpoint and any other URL
     * goes to the plain resorts endpoint. Both results pass through the same RessortTransformer
     * call, so only the request differs. A null url throws before any request is made.
     */
    public Observable<List<Ressort>> get(String url) {
        return url.contains("ressortlist")
                ? service.getResortsTicker(url).map(apiRootRessort -> RessortTransformer.transform(jsonModule, apiRootRessort))
                : service.getResorts(url).map(apiRootRessort -> RessortTransformer.transform(jsonModule, apiRootRessort));
    }

    public Observable<Article> getArticleForUrl(String url) {
        return service.getArticleForUrl(url)
                .map(apiRootArticle -> ArticleTransformer.transform(jsonModule, apiRootArticle));
    }

    // Static entry points for the mapping functions.
    public static Article transformArticle(RessortCloud cloud, ApiArticle apiArticle) {
        return ArticleTransformer.transform(cloud.jsonModule, apiArticle);
    }

    public static List<Ressort> transformResorts(RessortCloud cloud, ApiRootRessort apiRootRessort) {
        return RessortTransformer.transform(cloud.jsonModule, apiRootRessort);
    }

    public static List<Ressort> transformResortsTicker(RessortCloud cloud, ApiRootRessort apiRootRessort) {
        return RessortTransformer.transform(cloud.jsonModule, apiRootRessort);
    }
}
