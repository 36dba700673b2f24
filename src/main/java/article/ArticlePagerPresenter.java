/*
 * Holds the article pager's state. The values from the fragment arguments are fixed at
 * construction, and the lifecycle-bound collaborators are assigned by the fragment in its onStart.
 * detach undoes the onStart setup: it clears the audio widget flag, notifies ressort pager
 * observers and disposes both subscription holders. openLogin handles the paywall's login request:
 * it records a screen view and marks the login page's id as read. When the path is supported and
 * neither web flag is set, it also loads that page as an article and routes the result to a
 * DispatchCallback.
 */
package article;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import app.login.AppPreferences;
import app.login.AppUtils;
import app.login.SessionManager;
import app.callback.DispatchCallback;
import app.welrevan.MainViewModel;
import app.tracking.ui.BaseTrackingFragment;
import mvp.Presenter;
import disposable.DisposableBag;
import paywall.PaywallListener;
import features.FeatureFlags;

public final class ArticlePagerPresenter implements Presenter<ArticlePagerView>, PaywallListener {

    public ArticlePagerView view;
    public final ConfigResortUseCase configResortUseCase;
    public SubscribeComponent subscription;
    public DisposableBag disposables;
    public MainViewModel viewModel;
    public SessionManager pageTracker;
    public final SharedPreferencesModule sharedPreferencesModule;

    public final String title;
    public final List<String> urls;
    public final int startPosition;
    /**
     * Starts at 0 rather than at startPosition; only the fragment's onPageSelected updates it.
     */
    public int currentPosition;

    public final boolean audioWidgetPossible;
    public final boolean isPushed;

    public final boolean explicitNoBrowser;
    public final boolean isAmpStory;
    public final boolean isPushInboxMessages;

    public boolean openWeb;
    public boolean ressortOpenWeb;

    public ArticlePagerPresenter(MainViewModel viewModel, String title, List<String> urls, int startPosition,
                          boolean explicitNoBrowser, boolean isAmpStory, boolean isPushed, boolean audioWidgetPossible,
                          ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferencesModule,
                          boolean isPushInboxMessages, boolean openWeb, boolean ressortOpenWeb) {

        this.viewModel = viewModel;
        this.title = title;
        this.urls = urls;
        this.startPosition = startPosition;
        this.explicitNoBrowser = explicitNoBrowser;
        this.isAmpStory = isAmpStory;
        this.isPushed = isPushed;
        this.audioWidgetPossible = audioWidgetPossible;
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.isPushInboxMessages = isPushInboxMessages;

        currentPosition = 0;

        this.openWeb = openWeb;
        this.ressortOpenWeb = ressortOpenWeb;
    }

    @Override
    public void detach() {
        if(audioWidgetPossible) {
            viewModel.setAudioWidgetPossible(Boolean.FALSE);
        }
        // PropertyChangeSupport fires unless old and new are equal and non-null, so passing null
        // for both always notifies listeners.
        viewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortpagerAction", null, null);
        // Both holders come from the fragment's onStart; detach before the first start would hit
        // null fields.
        subscription.dispose();
        disposables.dispose();
    }

    @Override
    public void openLogin() {
        ((BaseTrackingFragment) view).trackScreenView("newsapp/paywall/anmelden", "paywall");
        // The id is parsed from the same fixed path that was tracked, so the login page itself is
        // marked as read.
        int articleId = AppUtils.parseIdFromUrl("newsapp/paywall/anmelden");
        AppPreferences.INSTANCE.markArticleRead(articleId);

        // Both web-opening flags must be false for the login page to load through the config use
        // case.
        if (FeatureFlags.isSupportedPath("newsapp/paywall/anmelden") && !openWeb && !ressortOpenWeb) {
            subscription.subscribeT(configResortUseCase.getArticle("newsapp/paywall/anmelden"), new DispatchCallback(this, 29));
        }
    }

}
