/*
 * Fetches search results from a URL the caller has already built, and maps the ApiSearch answer
 * into a Search whose ressorts come from RessortTransformer. The mapping runs inside the
 * Observable's map, on whichever thread the service emits on.
 */
package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.transformer.RessortTransformer;

import io.reactivex.Observable;

/**
 * Asks the content server for articles and maps the result into a Search.
 */
public class SearchCloud {

    private final JsonModule jsonModule;
    private final SearchService service;

    public SearchCloud(JsonModule jsonModule, SearchService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<Search> get(String url) {
        return service.search(url).map(apiSearch -> transformSearch(this, apiSearch));
    }

    /**
     * Because RessortTransformer returns an empty list for a null input, search.ressorts is never
     * null, and each ressort in it has a non-null articles list.
     */
    public static Search transformSearch(SearchCloud searchCloud, ApiSearch apiSearch) {
        Search search = new Search();
        search.ressorts = RessortTransformer.transform(searchCloud.jsonModule, apiSearch.ressorts);
        return search;
    }
}
