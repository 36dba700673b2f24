/*
 * Drives the ressort pager screen. It loads the app config and the audio playlists on the IO
 * scheduler and handles them on the main one, builds the quick menu entries and schedules page
 * tooltips. loadConfig shows progress through PlaylistCombiner and hides it through
 * ZenreRiaAction, while loadAudio zips two audio requests into a PlaylistBundle for
 * ZenreRiaAction. Subscriptions go into disposables and tooltip work waits on two Handlers; detach
 * disposes and cancels them and unregisters the listeners on activityPresenter.
 */
package zenreria;

import android.os.Handler;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.session.e0_2;

import app.article.ArticlePagerListener;
import app.article.UiObserver;
import app.article.ViewUpdateObserver;
import app.callback.DispatchCallback;
import app.login.AppPreferences;
import app.login.AppUtils;
import app.paywall.data.MenuRessortEntry;
import app.paywall.data.ResortPageData;
import app.paywall.data.SingleStringList;
import app.paywall.flow.ReleaseDrawer;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;
import app.ressort.RessortType;

import mvp.Presenter;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import debug.DebugDrawer;

import menu.DrawerMenu;

import errors.ErrorHandler;

import features.FeatureFlags;

import java.util.List;

import disposable.DisposableBag;

import tasks.DelayedTask;

public final class ZenreRiaPresenter implements Presenter<ZenreRiaView> {

    public final LifecycleOwner lifecycle;
    public final AudioRepository audioRepository;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public final SharedPreferencesModule sharedPreferencesModule;
    /**
     * Released in detach; the adapter also uses it to queue the article drawer hint.
     */
    public final DrawerMenu drawer;
    public MainViewModel activityPresenter;
    /**
     * Source of the quick menu ressorts and the location id; the adapter reads it too.
     */
    public AppPreferences ressourceSource = AppPreferences.INSTANCE;
    public final WelreVanViewModel trackingHelper;
    public Config config;
    /** Whether the loaded config allows ads (its first ad entry). */
    public boolean showAds;
    /**
     * Not created by the constructor; it must be assigned before loadConfig, loadAudio or detach
     * runs.
     */
    public DisposableBag disposables;
    public UiObserver ressortListener;
    /**
     * Gates the adapter's notifyPageChanged; while false, page changes schedule no tooltip.
     */
    public boolean isReady;
    public int pageCount;
    /**
     * Set by the adapter to the tracking id of the page in front.
     */
    public String currentPageKey;
    public ArticlePagerListener featureListener;
    public ViewUpdateObserver featureListenerCallback;
    public ZenreRiaView view;
    /**
     * Holds the 2000 ms tooltip timer; it is replaced on each showTooltip call that passes the
     * done check.
     */
    public Handler tooltipHandler;
    /** Runs the 100 ms retries of showTooltip, so that detach cancels them too. */
    private final Handler tooltipRetryHandler = new Handler();
    /**
     * Key and url of the tooltip waiting on tooltipHandler.
     */
    public String tooltipPageKey;
    public String tooltipPageUrl;
    /** The interstitial of the ressort shown: its ressort, config, page url and the retries left. */
    public String currentRessortId = "";
    public String adRessortId = "";
    public Config adConfig;
    public String adTopPageViewUrl;
    public int adRetryCount;

    public ZenreRiaPresenter(final LifecycleOwner lifecycle, final ThreadingModule threadingModule, final ConfigResortUseCase configResortUseCase, final AudioRepository audioRepository, final SharedPreferencesModule sharedPreferencesModule, final MainViewModel activityPresenter, final WelreVanViewModel trackingHelper, final ComponentActivity activity) {
        this.lifecycle = lifecycle;
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.audioRepository = audioRepository;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.activityPresenter = activityPresenter;
        this.trackingHelper = trackingHelper;

        // Variant 1 selects DebugDrawer and every other value selects ReleaseDrawer; both take the
        // same arguments.
        this.drawer = FeatureFlags.variant == 1 ? new DebugDrawer("ZenreRiaPresenter", this.configResortUseCase, sharedPreferencesModule, activity) :
                new ReleaseDrawer("ZenreRiaPresenter", this.configResortUseCase, sharedPreferencesModule, activity);
    }

    @Override
    public void detach() {
        drawer.release();
        // Both handlers are cleared so that no queued showTooltip retry or delayed tooltip runs
        // against a detached presenter.
        tooltipRetryHandler.removeCallbacksAndMessages(null);
        if (tooltipHandler != null) {
            tooltipHandler.removeCallbacksAndMessages(null);
            tooltipHandler = null;
        }
        disposables.dispose();
        // Removing the three listeners stops later updates from activityPresenter from reaching
        // this presenter.
        activityPresenter.propertyChangeSupport.removePropertyChangeListener(featureListener);
        activityPresenter.viewUpdates.removeObserver(featureListenerCallback);
        activityPresenter.uiUpdates.removeObserver(ressortListener);
    }

    /**
     * Appends to the given list, without clearing it, one entry for each quick menu ressort the
     * config knows, in stored order. Ticker needs config.tickerEnabled, lokales needs
     * FeatureFlags.lokalesEnabled and is looked up by location id, and unknown ids are skipped.
     * Example: stored [ticker, politik] with the ticker disabled gives a single politik entry.
     */
    public void buildMenuItems(final List<MenuRessortEntry> items, final Config config, final boolean resetRefresh) {
        final AppPreferences resource = ressourceSource;
        final List<String> resorts = resource.getQuickmenuRessorts();
        for (final String ressort : resorts) {
            if (ressort.contentEquals("ticker")) {
                if (config.tickerEnabled) {
                    final ConfigMenuRessort tickerRessort = AppUtils.findRessortById("ticker", config.menuRessorts);
                    if (tickerRessort != null) {
                        // Each added ressort sets its one-hit reload flag to the opposite of
                        // resetRefresh.
                        sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + "ticker", !resetRefresh);
                        items.add(new MenuRessortEntry(RessortType.TICKER, "ticker", tickerRessort.title, tickerRessort.trackingName, tickerRessort));
                    }
                }
            } else if (ressort.contentEquals("lokales")) {
                if (FeatureFlags.lokalesEnabled) {
                    final ConfigMenuRessort lokalesRessort = AppUtils.findRessortById(resource.getLocationId(), config.menuRessorts);
                    if (lokalesRessort != null) {
                        // The local ressort's flag key ends in lokales, not in its location id.
                        sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + "lokales", !resetRefresh);
                        items.add(new MenuRessortEntry(RessortType.LOCATION, "lokales", lokalesRessort.title, lokalesRessort.trackingName, lokalesRessort));
                    }
                }
            } else {
                final ConfigMenuRessort menuRessort = AppUtils.findRessortById(ressort, config.menuRessorts);
                if (menuRessort != null) {
                    sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + menuRessort.id, !resetRefresh);
                    // Web ressorts also carry a ResortPageData holding only their url, plus the
                    // ressort id and tracking name.
                    if (menuRessort.openWeb) {
                        ResortPageData pageData = new ResortPageData(new SingleStringList(menuRessort.url), 0, "", config, true, 0, null, false, false, null);
                        pageData.ressortId = menuRessort.id;
                        pageData.trackingName = menuRessort.trackingName;
                        items.add(new MenuRessortEntry(menuRessort.id, menuRessort.title, menuRessort.trackingName, menuRessort.url, pageData, menuRessort));
                    } else {
                        items.add(new MenuRessortEntry(menuRessort.id, menuRessort.title, menuRessort.trackingName, menuRessort.url, menuRessort));
                    }
                }
            }
        }
    }

    /**
     * The config is fetched on the IO scheduler and delivered on the main one. Progress is shown
     * on subscribe and hidden on terminate, whether the request succeeds or fails. The result goes
     * to e0_2 with needsSetup, and failures go to ErrorHandler.DEFAULT.
     */
    public void loadConfig(final boolean needsSetup) {
        disposables.add(configResortUseCase.getConfig()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .doOnSubscribe(new PlaylistCombiner(this))
                .doOnTerminate(new ZenreRiaAction(this, 0))
                .subscribe(new e0_2(this, needsSetup, 2), ErrorHandler.DEFAULT));
    }

    public void loadAudio(final Config config) {
        // Only the first audio config is used. Without one, without the audio feature or without a
        // user id, nothing is requested.
        if (config.audioConfigs != null && !config.audioConfigs.isEmpty()) {
            AudioConfig audioConfig = config.audioConfigs.get(0);
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                String projectId = audioConfig.projectId;
                final String userId = AppUtils.getTempC1UserId(sharedPreferencesModule);
                if (userId != null) {
                    final String playlistId = AppUtils.getOrCreatePlaylistId(userId, sharedPreferencesModule);
                    // zipWith waits for both the playlists and their configuration and pairs them
                    // in PlaylistCombiner.apply. ZenreRiaAction mode 2 then applies the bundle,
                    // and an error from either request goes to DispatchCallback.
                    disposables.add(audioRepository.getPlaylists(projectId, playlistId)
                            .zipWith(audioRepository.getPlaylistConfiguration(projectId), new PlaylistCombiner(this))
                            .subscribeOn(threadingModule.getIoScheduler())
                            .observeOn(threadingModule.getMainScheduler())
                            .subscribe(new ZenreRiaAction(this, 2), new DispatchCallback(this, 25)));
                }
            }
        }
    }

    /**
     * Until the preference RessortPager.Tooltip.Done is true, the call repeats itself every 100 ms
     * with the same key and url. After that, any pending tooltip is cancelled, so quick page
     * changes leave only the latest one. A key not yet in shownTooltips then gets a DelayedTask
     * after 2000 ms.
     */
    public void showTooltip(String key, String url) {
        if (!sharedPreferencesModule.getBooleanSynchronously("RessortPager.Tooltip.Done", Boolean.FALSE)) {
            tooltipRetryHandler.postDelayed(() -> showTooltip(key, url), 100);
        } else {
            if (tooltipHandler != null) {
                tooltipHandler.removeCallbacksAndMessages(null);
                tooltipHandler = null;
            }

            if (!activityPresenter.shownTooltips.contains(key)) {
                tooltipPageKey = key;
                tooltipPageUrl = url;
                tooltipHandler = new Handler();
                tooltipHandler.postDelayed(new DelayedTask(this, 19), 2000L);
            }
        }
    }

    /**
     * An inner, non-static class, so it is created through a presenter instance, as in
     * presenter.new PlaylistBundle; it carries the two zipped results.
     */
    public final class PlaylistBundle {
        public PlaylistResponse response;
        public PlaylistConfiguration configuration;

        public PlaylistBundle(final PlaylistResponse response, final PlaylistConfiguration configuration) {
            this.response = response;
            this.configuration = configuration;
        }
    }
}
