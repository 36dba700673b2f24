/*
 * Maps stream values with a Function whose kind picks the work, using a source and a query string
 * fixed at construction. Kind 0 saves a playlist through AudioRepository, and kind 1 builds a
 * fallback article from a Config and an error. Any other kind runs a search through the frontpage
 * presenter's search repository.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import io.reactivex.functions.Function;

import app.ressort.FrontpagePresenter;

public final class SearchQueryMapper implements Function {
    public final int kind;
    public final Object source;
    public final String query;

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return AudioRepository.savePlaylist((AudioRepository)source, query, (PlaylistPostModel)input);
            case 1:
                return ConfigResortUseCase.createFallbackArticle((Config)source, query, (Throwable)input);
            default: {
                FrontpagePresenter presenter = (FrontpagePresenter)source;
                Config config = (Config)input;
                // Each run of whitespace becomes one plus sign, so "local  news today" becomes
                // "local+news+today"; leading or trailing whitespace also turns into a plus.
                String searchQuery = query.replaceAll("\\s+", "+");
                return presenter.searchRepository.searchFor(config, searchQuery);
            }
        }
    }

    public SearchQueryMapper(Object source, String query, int i) {
        this.kind = i;
        this.source = source;
        this.query = query;
    }
}
