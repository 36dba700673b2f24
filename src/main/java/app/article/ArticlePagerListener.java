/*
 * Routes property-change events to a presenter chosen by type. For the article pager, a
 * login-closed or subscription-purchased event refreshes the pager adapter and then, if tracking
 * is on and an article is positioned, sends a screen-view event for it. A pager refresh event only
 * refreshes the adapter. For a ZenreRiaPresenter, a refresh event redraws its adapter or logs an
 * error when there is none. An article-activity-closed event resets the adapter and fetches config
 * on the io scheduler, and ZenreRiaAction handles the result on the main scheduler.
 */
package app.article;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import errors.ErrorHandler;
import features.FeatureFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import zenreria.ZenreRiaAction;
import zenreria.ZenreRiaAdapter;
import zenreria.ZenreRiaPresenter;

import io.reactivex.Observable;

/**
 * Type 0 targets an ArticlePagerPresenter; any other type targets a ZenreRiaPresenter.
 */
public final class ArticlePagerListener implements PropertyChangeListener {
    /**
     * Selects which branch of propertyChange runs and how target is cast.
     */
    public final int type;
    public final Object target;

    public ArticlePagerListener(Object object, int type) {
        this.type = type;
        target = object;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        int selector = type;
        Article article = null;
        // The value 0 is left for "pcsLoginPageClosedAction", which shares its handling with a
        // purchased subscription.
        int action = 0;
        switch (selector) {
            case 0:
                ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) target;
                String propertyName = propertyChangeEvent.getPropertyName();
                // A switch on a String throws NullPointerException for an event with no property
                // name.
                switch (propertyName) {
                    case "pcsLoginPageClosedAction":
                        break;
                    case "pcsSubscriptionPurchasedAction":
                        action = 1;
                        break;
                    case "pcsRefreshArticlePagerAction":
                        action = 2;
                        break;
                    default:
                        // Unknown property names map to -1 and are ignored.
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0:
                    case 1:
                        ((ArticlePagerFragment) articlePagerPresenter.view).adapter.notifyDataSetChanged();
                        // The presenter is read back from the fragment, and tracking is skipped
                        // when the fragment holds none.
                        ArticlePagerPresenter shownPresenter = ((ArticlePagerFragment) articlePagerPresenter.view).presenter;
                        if (shownPresenter == null || !FeatureFlags.trackingEnabled) {
                            return;
                        }
                        // The value -1 is the constructor's marker for "no article positioned
                        // yet", so nothing is tracked before the first pager build.
                        if (shownPresenter.currentIndex == -1) {
                            return;
                        }
                        ArrayList articles = shownPresenter.articles;
                        if (articles != null && articles.size() > 0) {
                            // A currentIndex beyond the list raises an exception here. It is
                            // printed, article stays null and no event is sent.
                            try {
                                article = (Article) shownPresenter.articles.get(shownPresenter.currentIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (article != null) {
                            SnowPlow.trackScreenViewEvent(shownPresenter.disposables, article, shownPresenter.tracker, shownPresenter.loginSession);
                            return;
                        }
                        return;
                    case 2:
                        ((ArticlePagerFragment) articlePagerPresenter.view).adapter.notifyDataSetChanged();
                        return;
                    default:
                        return;
                }
            default:
                ZenreRiaPresenter zenreRiaPresenter = (ZenreRiaPresenter) target;
                String propertyName2 = propertyChangeEvent.getPropertyName();
                // Unlike the type-0 branch, equals is called on the name, so a null property name
                // also fails here.
                if (!propertyName2.equals("pcsRefreshRessortpagerAction")) {
                    if (propertyName2.equals("pcsArticleActivityClosedAction")) {
                        ZenreRiaAdapter zenreRiaAdapter = ((ZenreRiaFragment) zenreRiaPresenter.view).adapter;
                        if (zenreRiaAdapter != null) {
                            zenreRiaAdapter.reset();
                        }
                        Observable<Config> config = zenreRiaPresenter.configResortUseCase.getConfig();
                        ZenreRiaAction zenreRiaAction = new ZenreRiaAction(zenreRiaPresenter, 1);
                        // The subscription goes into the presenter's disposables, so disposing
                        // them cancels a pending reload.
                        zenreRiaPresenter.disposables.add(config.subscribeOn(zenreRiaPresenter.threadingModule.getIoScheduler()).observeOn(zenreRiaPresenter.threadingModule.getMainScheduler()).subscribe(zenreRiaAction, ErrorHandler.DEFAULT));
                        return;
                    }
                    return;
                }
                ZenreRiaAdapter pagerAdapter = ((ZenreRiaFragment) zenreRiaPresenter.view).adapter;
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // The logger takes format arguments, and this message has none.
                    Object[] args = new Object[0];
                    logging.Logger.tree.e("viewPagerAdapter is null. cannot refresh the view", args);
                    return;
                }
        }
    }
}
