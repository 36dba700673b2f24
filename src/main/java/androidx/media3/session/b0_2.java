/*
 * One callback object serves several unrelated callers. It stores three Object values and a type
 * code, and each interface method casts those values to the types its caller expects. The type
 * code picks the branch in subscribe, apply and accept, while a(String), execute and invoke ignore
 * it. Its branches subscribe to preferences or the ressort cache, build article pager or frontpage
 * page data, check paywall entitlements, and forward an API response. If the object is built with
 * the wrong types for the method later called, the cast fails with a ClassCastException.
 */
package androidx.media3.session;

import androidx.media3.common.Player;

import app.article.ArticleFilter;
import app.article.ArticlePagerPresenter;
import features.FeatureFlags;
import app.ressort.FrontpagePresenter;
import io.reactivex.functions.BiFunction;
import functions.Consumer2;
import app.login.AppUtils;
import app.login.SessionManager;
import listener.ResponseListener;
import androidx.media3.common.util.ListenerSet;
import menu.DrawerStep;
import menu.ErrorInfo;
import navigation.RessortTarget;
import app.paywall.data.ArticlePagerPaywallData;
import app.paywall.data.PagerItemList;
import app.paywall.data.ResortPageData;
import app.paywall.flow.PlayerEventCallback;
import app.paywall.flow.ReleaseDrawer;
import scheduling.EventScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.pushwoosh.internal.event.Subscription;

import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

public final class b0_2 implements ListenerSet.Event, SynchronizationGuard.CriticalSection, ObservableOnSubscribe, BiFunction, Consumer2, ResponseListener {

    /**
     * Branch selector: subscribe tests 3, apply tests 5, and accept tests 6 and 7. Any other value
     * takes the default branch of the method called.
     */
    public final int a;

    public final Object c;

    public final Object d, e;

    public b0_2(Object callbackTarget, Object argument, Object extra, int type) {
        this.a = type;

        this.c = callbackTarget;
        this.d = argument;
        this.e = extra;
    }

    public void a(String str) {
        // Pushwoosh's hand-over of the value is internal; its public part is ending the two event
        // subscriptions that waited for it.
        ((Subscription) d).unsubscribe();
        ((Subscription) e).unsubscribe();
    }

    @Override
    public Object execute() {
        // The event is persisted before work for its transport context is scheduled. The method
        // returns null because the guarded section yields no value.
        EventScheduler scheduler = ((EventScheduler) c);

        scheduler.eventStore.persist((TransportContext) d, (EventInternal) e);
        scheduler.workScheduler.schedule((TransportContext) d, 1);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onPositionDiscontinuity(((c0_2.c_2) c).a.sessionPositionInfo.positionInfo, ((c0_2.c_2) d).a.sessionPositionInfo.positionInfo, (int) e);
    }

    @Override
    public void subscribe(ObservableEmitter callback) {
        switch (a) {
            case 3:
                // Code 3 subscribes the emitter to the key pair in d and e. Any other code has the
                // cache save the ressort list in e under the string in d.
                SharedPreferencesWrapper.subscribeKeyPair((SharedPreferencesWrapper) c, (String) d, (String) e, callback);
                break;
            default:
                RessortCache.invokeSaveResortList((RessortCache) c, (String) d, (List<Ressort>) e, callback);
                break;
        }
    }

    @Override
    public Object apply(Object first, Object second) throws Exception {
        switch (a) {
            case 5:
                ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) c;
                String articleId = (String) d;

                Config config = (Config) e;
                Article article = (Article) first;
                List<Article> articles = (List<Article>) second;

                articlePagerPresenter.articles = new ArrayList<>();
                article.ampLink = articleId;
                // The requested article goes to the front only when no element passes the filter
                // built from it. The articles list is changed in place and is also passed into the
                // result.
                if (articles.stream().noneMatch(new ArticleFilter(article, 0))) {
                    articles.add(0, article);
                }
                String currentAmpLink = null;
                int i = 0;
                // Positions start at 1 because of the leading "empty" entry.
                int position = 1;
                ArrayList<String> articleIds = new ArrayList<>();
                articleIds.add("empty");
                for (Article nextArt : articles) {
                    articlePagerPresenter.articles.add(nextArt);
                    articleIds.add(nextArt.ampLink);
                    // Example: with articles A, B, C where B matches, articleIds becomes empty, A,
                    // B, C and i is 2. selectedIndex then becomes 2 and currentIndex 1, which is B
                    // in the presenter's list, because that list has no empty entry. If several
                    // articles match, the last one wins.
                    if (nextArt.articleId == article.articleId) {
                        currentAmpLink = nextArt.ampLink;
                        i = position;
                    }
                    position++;
                }
                // Indexes are set only while currentIndex is negative. Once it is zero or more,
                // later calls keep the existing selection.
                if (articlePagerPresenter.currentIndex < 0) {
                    articlePagerPresenter.selectedIndex = i;
                    articlePagerPresenter.currentIndex = i - 1;
                }

                ArrayList<Boolean> paidList = null;
                ArticlePagerPaywallData paywallData = null;
                // Only the first paywall entry is read. paywallData stays null unless that paywall
                // is active with method "freemium", in which case paidList follows the order of
                // articles.
                Paywall paywall = config.paywall.get(0);
                if (paywall.active && paywall.method != null && paywall.method.equals("freemium")) {
                    paidList = new ArrayList<>();
                    for (Article nextArt : articles) {
                        paidList.add(nextArt.paid);
                    }
                    paywallData = new ArticlePagerPaywallData(paidList);
                }
                // Tracks the article at currentIndex, which may come from an earlier selection
                // rather than from i.
                articlePagerPresenter.trackArticleView((Article) articlePagerPresenter.articles.get(articlePagerPresenter.currentIndex));
                return new ResortPageData(articleIds, articlePagerPresenter.selectedIndex, articlePagerPresenter.findSwipeTooltip(config), config, articlePagerPresenter.pageIndex, currentAmpLink, paywallData, articlePagerPresenter.showAll, articles);

            default:
                FrontpagePresenter frontpagePresenter = (FrontpagePresenter) c;
                String ressortName = (String) d;
                String ressortId = (String) e;
                Config config2 = (Config) first;
                List<Ressort> articles2 = (List<Ressort>) second;
                ArrayList<ItemAdapter.Item> arrayList = new ArrayList<>();
                // The item list is filled for the given ressort name and id, then wrapped and
                // given its scroll offset before it is returned.
                frontpagePresenter.addRessortItems(arrayList, ressortName, ressortId, articles2, null, config2);
                PagerItemList pagerItemList = new PagerItemList(arrayList);
                frontpagePresenter.applyScrollOffset(pagerItemList);
                return pagerItemList;
        }
    }

    @Override
    public void accept(Object appsAndCategories) {
        switch (a) {
            case 6:
                Config object6 = (Config) appsAndCategories;

                Entitlement[] entitlements6 = (Entitlement[]) this.d;
                ErrorInfo articleTarget = (DrawerStep) this.e;

                final ReleaseDrawer releaseDrawer = (ReleaseDrawer) c;

                // The entitlements in d are checked against the first paywall's allowed list. On
                // success, access is granted and the target in e is opened; otherwise a value
                // parsed from the target is shown on the paywall.
                if (SessionManager.hasEntitlement(entitlements6, object6.paywall.get(0).allowedEntitlements)) {
                    releaseDrawer.onAccessGranted();
                    articleTarget.open();
                } else {

                    String str = AppUtils.parseFieldValue(articleTarget);
                    releaseDrawer.onAccessDenied();
                    releaseDrawer.paywallView.showPaywall(str);
                }
                break;

            case 7:
                Config object4 = (Config) appsAndCategories;

                Entitlement[] entitlements4 = (Entitlement[]) this.d;
                RessortTarget ressortTarget = (RessortTarget) this.e;

                final ReleaseDrawer releaseDrawer3 = (ReleaseDrawer) c;

                ConfigMenuRessort item = ressortTarget.getRessort();
                List<String> allowedEntitlements = item.allowedEntitlements;
                // With the global paywall flag, the config's first paywall decides, and a denial
                // shows the paywall with an empty string. Without it, the ressort's own
                // entitlements decide, and a denial subscribes to the config with a callback that
                // carries the ressort's paywall.
                boolean hasEntitlement = SessionManager.hasEntitlement(entitlements4, FeatureFlags.globalPaywall ? object4.paywall.get(0).allowedEntitlements : allowedEntitlements);

                if (hasEntitlement) {
                    ressortTarget.open();
                } else {
                    if (FeatureFlags.globalPaywall) {
                        releaseDrawer3.paywallView.showPaywall("");
                    } else {
                        releaseDrawer3.subscriptionHelper.subscribeT(releaseDrawer3.configRepository.getConfig(), new PlayerEventCallback(releaseDrawer3, item.paywall, 0));
                    }
                }
                break;

            default:
                // Any other code forwards the API response and the two transaction handlers to
                // APIManager's static helper.
                APIManager.a((APIManager) c, (TransactionHandler) d, (TransactionHandler) e, (ApiResponse) appsAndCategories);
                break;
        }
    }
}
