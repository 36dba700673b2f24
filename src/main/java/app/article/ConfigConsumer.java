/*
 * Serves the article pager presenter in two roles. As a Consumer it stores a received config on
 * the presenter, then fetches config again and hands it to a loader chosen by the ressort: the
 * stored search term for "suche", a ressort id with its id list, or the ressort key. As a
 * BiFunction it combines a Config and a Search result into pager state through buildPagerState.
 */
package app.article;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortPlaybackAction;

import app.dispatch2.CallbackDispatcher;
import dispatch.RessortTaskDispatcher;
import app.dispatch3.SwitchingTaskDispatcher;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public final class ConfigConsumer implements Consumer, BiFunction {
    public final ArticlePagerPresenter presenter;

    public ConfigConsumer(ArticlePagerPresenter articlePagerPresenter) {
        this.presenter = articlePagerPresenter;
    }

    @Override
    public final void accept(Object value) {
        final ArticlePagerPresenter articlePagerPresenter = this.presenter;
        final Config config = (Config) value;
        articlePagerPresenter.config = config;
        String ressortKey = articlePagerPresenter.ressortKey;
        // The search ressort loads its articles from the stored search term
        if (ressortKey != null && ressortKey.contentEquals("suche")) {
            // Runs of whitespace become a single "+", so "red  car" becomes "red+car". With no
            // stored term the empty default is used.
            final String searchTerm = articlePagerPresenter.preferences.getStringSynchronously("search_term_key", "").replaceAll("\\s+", "+");
            Observable flatMap = articlePagerPresenter.configUseCase.getConfig().flatMap(new RessortPlaybackAction(articlePagerPresenter, searchTerm, 1));
            ArticlePagerView articlePagerView = articlePagerPresenter.view;
            articlePagerPresenter.subscribeAndTrack(flatMap, new CallbackDispatcher(articlePagerView, 23));
            return;
        }
        // A ressort id takes precedence over the ressort key when both are set.
        String ressortId = articlePagerPresenter.ressortId;
        if (ressortId != null) {
            articlePagerPresenter.subscribeAndTrack(articlePagerPresenter.configUseCase.getConfig(), new RessortTaskDispatcher(articlePagerPresenter, ressortId, articlePagerPresenter.ressortIds, 6));
        } else {
            articlePagerPresenter.subscribeAndTrack(articlePagerPresenter.configUseCase.getConfig(), new SwitchingTaskDispatcher(articlePagerPresenter, articlePagerPresenter.ressortKey, 25));
        }
    }

    @Override
    public final Object apply(Object configValue, Object searchValue) {
        ArticlePagerPresenter articlePagerPresenter = this.presenter;
        Config config = (Config) configValue;
        Search search = (Search) searchValue;
        return articlePagerPresenter.buildPagerState(search.ressorts, config);
    }
}
