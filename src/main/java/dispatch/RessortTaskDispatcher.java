package dispatch;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;

import androidx.media3.session.b0_2;

import app.article.ArticlePagerPresenter;
import app.callback.DispatchCallback;
import functions.Consumer2;
import io.reactivex.Observable;

/**
 * Takes the config for an article pager opened on an article URL (kind 6): loads that article and
 * the articles of the given URL list, and hands the pager the pages built from both, the opened
 * article current.
 */
public final class RessortTaskDispatcher implements Consumer2<Config> {
    public final ArticlePagerPresenter presenter;
    public final String articleUrl;
    public final List<String> articleUrls;
    public final int kind;

    public RessortTaskDispatcher(ArticlePagerPresenter presenter, String articleUrl, List<String> articleUrls, int kind) {
        this.presenter = presenter;
        this.articleUrl = articleUrl;
        this.articleUrls = articleUrls;
        this.kind = kind;
    }

    @Override
    public void accept(Config config) {
        // A missing URL list loads as an empty list, so the pager shows the opened article alone.
        Observable pages = Observable.zip(presenter.configUseCase.getArticle(articleUrl),
                presenter.configUseCase.getArticles(articleUrls), new b0_2(presenter, articleUrl, config, 5));
        presenter.subscribeAndTrack(pages, new DispatchCallback(presenter.view, 15));
    }
}
