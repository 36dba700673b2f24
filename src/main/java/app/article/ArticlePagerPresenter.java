/*
 * Holds the article pager's state: the flattened article list, the selected page and current
 * article positions, the config, and listeners on shared view models. ConfigConsumer feeds loaded
 * ressorts into buildPagerState. That method lists every article after one placeholder page, picks
 * the start page from articleId, adds freemium paid flags, marks the current article read and
 * packages everything as ResortPageData. Loads go through subscribeAndTrack, so detach can cancel
 * them. Detach then unregisters the listeners and broadcasts that the article activity closed. The
 * disposables and the three listener fields must be assigned before detach, because it
 * dereferences disposables.
 */
package app.article;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleViewModel;

import app.viewmodel.ActivityViewModel;
import errors.ErrorHandler;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;
import mvp.Presenter;
import app.paywall.data.ArticlePagerPaywallData;
import app.paywall.data.ResortPageData;
import paywall.PaywallListener;
import app.login.AppPreferences;
import app.login.SessionManager;
import app.tracking.ui.BaseTrackingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class ArticlePagerPresenter implements Presenter<ArticlePagerView>, PaywallListener {
    /**
     * Id of the article the pager should open on. buildPagerState matches it against every loaded
     * article.
     */
    public final int articleId;
    public HashMap<Integer, Boolean> articlePaidMap;
    public ArrayList<Article> articles;
    public Config config;
    public ConfigConsumer configConsumer;
    public final ConfigResortUseCase configUseCase;
    public UiUpdateObserver configListener;
    /**
     * Index into articles of the shown article, which is one less than selectedIndex because of
     * the placeholder page. The value -1 means none.
     */
    public int currentIndex;
    public disposable.DisposableBag disposables;
    public final ActivityViewModel schedulers;
    public final LifecycleOwner lifecycle;
    public SessionManager loginSession;
    public final int pageIndex;
    public final ArticleViewModel pagerFeature;
    public UiObserver pageChangeListener;
    /** How many article pages finished loading (ActivityViewModel.pageChangeData); the swipe tooltip shows at the third. */
    public int changeCount;
    public SharedPreferencesModule preferences;
    public final MainViewModel notifier;
    public ArticlePagerListener propertyListener;
    /**
     * Page index into the AMP link list, where page 0 is the placeholder.
     */
    public int selectedIndex;
    public final SearchRepository searchRepository;
    public final boolean showAll;
    public final WelreVanViewModel eventBus;
    public int sourceType;
    public AppPreferences tracker;
    public final ThreadingModule threading;
    public int lastPosition;
    public final String ressortId;
    public final List<String> ressortIds;
    public final String ressortKey;
    public final String ressortTitle;
    public ArticlePagerView view;

    public ArticlePagerPresenter(ThreadingModule threading, ConfigResortUseCase configUseCase, SearchRepository searchRepository, SharedPreferencesModule preferences, int pAID, String pRessortKey, String pRessortTitle, String pRessortId, List<String> pRessortIds, boolean pShowAll, int pagerId, LifecycleOwner lifecycle, ActivityViewModel schedulers, MainViewModel notifier, ArticleViewModel pagerFeature, WelreVanViewModel eventBus, int sourceType) {
        tracker = AppPreferences.INSTANCE;
        configConsumer = new ConfigConsumer(this);
        this.threading = threading;
        this.configUseCase = configUseCase;
        this.searchRepository = searchRepository;
        this.preferences = preferences;
        articleId = pAID;
        ressortKey = pRessortKey;
        ressortTitle = pRessortTitle;
        ressortId = pRessortId;
        ressortIds = pRessortIds;
        showAll = pShowAll;
        pageIndex = pagerId;
        this.lifecycle = lifecycle;
        this.schedulers = schedulers;
        this.notifier = notifier;
        this.pagerFeature = pagerFeature;
        this.eventBus = eventBus;
        // Both positions start at -1, so the first buildPagerState sets them from articleId and
        // later builds leave them as they are.
        selectedIndex = -1;
        currentIndex = -1;
        lastPosition = 0;
        articlePaidMap = new HashMap();
        this.sourceType = sourceType;
    }

    @Override
    public final void detach() {
        // Disposing first cancels in-flight loads before their callbacks could reach a detached
        // view.
        disposables.dispose();
        notifier.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        schedulers.pageChangeData.removeObserver(pageChangeListener);
        schedulers.configData.removeObserver(configListener);
        // Other components learn from this local broadcast that the article screen has closed.
        App.instance.sendLocalBroadcast(new Intent("article_activity_closed"));
    }

    @Override
    public final void onLoginClicked() {
        ((BaseTrackingFragment) this.view).trackScreenView("newsapp/paywall/anmelden", "paywall");
    }

    /**
     * Rebuilds articles from scratch, so each call replaces the previous list.
     */
    public final ResortPageData buildPagerState(List<Ressort> ressortList, Config config) {
        this.articles = new ArrayList();
        ArrayList ampLinks = new ArrayList();
        // The first page is a placeholder
        ampLinks.add("empty");
        ArticlePagerPaywallData paywallData = null;
        String ampPaidLink = null;
        // If no article matches articleId, foundIndex stays 0 and the pager starts on the
        // placeholder, with currentIndex at -1. With ressorts [A, B] and [C] and articleId equal
        // to C's, the links are ["empty", A, B, C], foundIndex is 3, selectedIndex is 3 and
        // currentIndex is 2. When ids repeat, the last match wins.
        int foundIndex = 0;
        int nextIndex = 1;
        for (Ressort ressort : ressortList) {
            String id = ressort.id;
            for (Article article : ressort.articles) {
                this.articles.add(article);
                ampLinks.add(article.ampLink);
                if (article.articleId == this.articleId) {
                    ampPaidLink = article.ampLink;
                    foundIndex = nextIndex;
                }
                nextIndex++;
            }
        }
        if (this.currentIndex < 0) {
            this.selectedIndex = foundIndex;
            this.currentIndex = this.selectedIndex - 1;
        }
        // Only the first paywall entry is considered, and get(0) throws if the config lists none.
        Paywall paywall = config.paywall.get(0);
        if (paywall.active) {
            String method = paywall.method;
            if (method != null && method.equals("freemium")) {
                // One flag per article, in the same order as articles and with no placeholder
                // entry.
                ArrayList<Boolean> paidFlags = new ArrayList<>();
                for (Ressort paidRessort : ressortList) {
                    for (Article paid : paidRessort.articles) {
                        paidFlags.add(paid.paid);
                    }
                }
                paywallData = new ArticlePagerPaywallData(paidFlags);
            }
        }
        ArrayList articleRessortIds = new ArrayList();
        for (Ressort ressort : ressortList) {
            Iterator<Article> it = ressort.articles.iterator();
            while (it.hasNext()) {
                it.next();
                articleRessortIds.add(ressort.id);
            }
        }
        // Marks the current article as read on every build in which one is positioned.
        if (this.currentIndex >= 0) {
            trackArticleView((Article) this.articles.get(this.currentIndex));
        }
        return new ResortPageData(ampLinks, this.selectedIndex, findSwipeTooltip(config), config, this.pageIndex, ampPaidLink, paywallData, false, this.articles);
    }

    /**
     * Returns the text of the last tooltip whose id is "articleSwipe", or null when tooltips is
     * null or has no such entry.
     */
    public final String findSwipeTooltip(Config config) {
        String text = null;
        if (config.tooltips != null) {
            Iterator<ConfigToolTip> it = config.tooltips.iterator();
            while (it.hasNext()) {
                ConfigToolTip tip = it.next();
                if (tip.id.contentEquals("articleSwipe")) {
                    text = tip.text;
                }
            }
        }
        return text;
    }

    /**
     * Runs the source on the io scheduler and delivers results on the main scheduler. Errors go to
     * ErrorHandler.DEFAULT. The disposable is kept in disposables so that detach cancels it.
     */
    public final <T> void subscribeAndTrack(Observable<T> single, Consumer<T> consumer) {
        this.disposables.add(single.subscribeOn(this.threading.getIoScheduler()).observeOn(this.threading.getMainScheduler()).subscribe(consumer, ErrorHandler.DEFAULT));
    }

    public final void trackArticleView(Article article) {
        this.tracker.markArticleRead(article.articleId);
    }
}
