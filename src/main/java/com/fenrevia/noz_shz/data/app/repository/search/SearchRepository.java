package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;

import io.reactivex.Observable;

/**
 * Searches are never cached: each one goes to the server.
 */
public class SearchRepository {

    private final SearchCloud cloud;

    public SearchRepository(SearchCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * The search URL is built like a ressort URL: base URL, the config's search path and API
     * postfix, then the config's search parameter with the query, which the caller has already
     * made URL-safe ("new+york").
     */
    public Observable<Search> searchFor(Config config, String query) {
        return cloud.get(config.baseUrl + config.search + config.apiPostfix + "?" + config.searchParam + "=" + query);
    }
}
