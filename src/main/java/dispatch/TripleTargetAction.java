package dispatch;

import app.paywall.flow.ArticleFlowCallback;
import app.paywall.flow.ReleaseDrawer;
import app.ressort.FrontpagePresenter;
import app.ressort.RessortFragment;
import app.dispatch3.SubscribeAction;
import app.login.SessionManager;

import androidx.media3.session.b0_2;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Stories;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import menu.DrawerStep;
import menu.ErrorInfo;

/**
 * Shared callback for three targets; kind picks how first, second and third are read.
 * Kind 7 (drawer, config, step) and kind 9 (config, article callback, url) receive the user's
 * entitlements; kind 10 (front page presenter, config, strategy) receives the front page's
 * ressort list.
 */
public final class TripleTargetAction implements SessionManager.EntitlementsCallback, Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleTargetAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onResult(Entitlement[] entitlements) {
        switch (kind) {
            case 7: {
                // The config is already loaded: the step is decided as EntitlementHandler decides
                // it, an article step by b0_2 kind 6, any other step by SubscribeAction kind 7.
                ReleaseDrawer drawer = (ReleaseDrawer) first;
                Config config = (Config) second;
                ErrorInfo step = (ErrorInfo) third;
                if (step instanceof DrawerStep) {
                    new b0_2(drawer, entitlements, step, 6).accept(config);
                } else if (step != null) {
                    new SubscribeAction(drawer, entitlements, step, 7).accept(config);
                }
                return;
            }
            default: {
                // Kind 9: the article opens when an entitlement of the first paywall is held,
                // else the paywall's first screen takes its place.
                Config config = (Config) first;
                ArticleFlowCallback articleCallback = (ArticleFlowCallback) second;
                String url = (String) third;
                if (SessionManager.hasEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
                    articleCallback.openArticle();
                } else {
                    articleCallback.showArticleFragment(Screen1Fragment.newInstance(url));
                }
            }
        }
    }

    /** Kind 10: the front page is built from the ressort list and the config's stories, then shown. */
    @Override
    public void accept(Object value) {
        FrontpagePresenter presenter = (FrontpagePresenter) first;
        Config config = (Config) second;
        DataSourceStrategy strategy = (DataSourceStrategy) third;
        List<Ressort> ressorts = (List<Ressort>) value;
        List<Stories> stories = config.stories;
        if (stories == null || stories.isEmpty() || stories.get(0).url == null) {
            try {
                ((RessortFragment) presenter.view).applyRessortData(presenter.buildHomeItems(config, ressorts, null, false));
            } catch (Exception e) {
                logging.Logger.log(e);
            }
            return;
        }
        Observable<app.paywall.data.PagerItemList> home = presenter.configResortUseCase.getStories(stories.get(0).url, strategy)
                .map(apiStories -> presenter.buildHomeItems(config, ressorts, apiStories, false));
        presenter.subscribe(home, items -> ((RessortFragment) presenter.view).applyRessortData(items));
    }
}
