/*
 * Main screen activity that connects view models, local broadcast receivers and the audio player
 * widget, and reacts to the app process moving between foreground and background. onCreate
 * registers the activity as a process lifecycle observer, adds three local receivers and a
 * property listener, and schedules setupAudioPlayer for 5 s later. onResume also calls
 * setupAudioPlayer, and audioSetupDone lets only the first successful call do the work. onDestroy
 * undoes each registration. Process start and stop events record the time spent in background; on
 * return, when enough time has passed, the session is refreshed and the home page reloaded.
 */
package com.fenrevia.noz_shz.presentation.page.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.zenreria.AmpRequestReceiver;
import com.fenrevia.noz_shz.presentation.page.zenreria.ArticleActivityClosedReceiver;

import de.dk.newsapp.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.main.listeners.ManagedActivity;
import app.main.listeners.PropertyChangeHandler;

import app.login.ViewUtils;

import app.callback.DispatchCallback;

import helper.ThreadingHelper;

import util.UrlUtils;

import errors.ErrorHandler;

import logging.Logger;

import navigation.NavigationHelper;

import disposable.DisposableBag;

import app.welrevan.MainViewModel;

import audio.AudioPlayerManager;

import player.PlayerPresenter;
import player.PlayerEventReceiver;
import player.PlayerListener;

public class MainActivity extends ManagedActivity implements LifecycleObserver, PlayerListener {
    public static final int DEFAULT_STATE = 0;

    public SubscribeComponent subscriptions;
    public ConfigResortUseCase configResortUseCase;
    public PropertyChangeHandler propertyListener;

    public AuthViewModel authViewModel;
    public MainViewModel mainViewModel;

    public BroadcastReceiver configRefreshReceiver;
    public AmpRequestReceiver ampRequestReceiver;
    public ArticleActivityClosedReceiver articleClosedReceiver;

    public AudioPlayerWidget audioPlayerWidget;

    /**
     * Set on each process ON_STOP from UrlUtils.currentTime and checked against a seconds
     * threshold in startSomething; it stays 0 until the first stop, which skips the timed refresh.
     */
    public long lastBackgroundTime;
    /**
     * Set by the process ON_CREATE; the next ON_START uses it up for a plain session refresh
     * instead of the timed check.
     */
    public boolean refreshPending = false;
    /**
     * Gates the config-refresh receiver; false from a process stop until the next start.
     */
    public boolean inForeground = true;

    /**
     * Makes both the delayed call and every onResume set the widget up once per activity instance.
     */
    public boolean audioSetupDone = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!ViewUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);
        audioSetupDone = false;
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Registers this activity as observer of the process lifecycle, see startSomething etc.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The listener is kept in a field so onDestroy can remove the same instance.
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(
                propertyListener = new PropertyChangeHandler(this, 0));
        configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        subscriptions = new SubscribeComponent();

        configRefreshReceiver =
                new BroadcastReceiver() {
                    public static final int DEFAULT_STATE = 0;

                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        // Refresh broadcasts are ignored while in background. The fetched config
                        // is discarded here, and the subscription belongs to subscriptions, which
                        // onDestroy disposes.
                        if (inForeground) {
                            subscriptions.subscribeT(
                                configResortUseCase.fetchConfig(), config -> { });
                        }
                    }
                };
        App.instance.registerLocalReceiver(configRefreshReceiver, new IntentFilter("refresh_config"));

        ampRequestReceiver = new AmpRequestReceiver(mainViewModel);
        App.instance.registerLocalReceiver(ampRequestReceiver, new IntentFilter("extern_paywall_request"));

        articleClosedReceiver = new ArticleActivityClosedReceiver(mainViewModel);
        App.instance.registerLocalReceiver(articleClosedReceiver, new IntentFilter("article_activity_closed"));

        // The audio player is set up with a delay
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public final void run() {
                                // onResume follows onCreate and makes the same call, so once setup
                                // has succeeded this delayed call returns at the audioSetupDone
                                // check.
                                setupAudioPlayer();
                            }
                        },
                        5000L);
    }

    public final void setupAudioPlayer() {
        if (audioSetupDone) {
            return;
        }

        // Without the audio feature the flag stays false, so every onResume repeats only this
        // check.
        if (AudioRepository.HAS_AUDIO_FEATURE) {
            audioSetupDone = true;

            audioPlayerWidget = findViewById(R.id.view_audio_player_widget);
            audioPlayerWidget.setup(this);
            // The widget is also stored on App.instance until this activity is destroyed or it is
            // replaced.
            App.instance.audioPlayerWidget = audioPlayerWidget;
            AudioPlayerWidget widget = audioPlayerWidget;
            AudioPlayerManager.INSTANCE.viewModel = mainViewModel;
            PlayerPresenter presenter = widget.getPresenter();
            Objects.requireNonNull(presenter);
            // Held weakly so the presenter does not keep this activity from being garbage
            // collected.
            presenter.listener = new WeakReference<>(this);
            // A new bag per setup; onDestroy disposes it and sets it to null.
            presenter.disposables = new DisposableBag();
            // Registered for "playlist_updated"; onDestroy unregisters it and clears the
            // presenter's reference.
            PlayerEventReceiver receiver = presenter.receiver = new PlayerEventReceiver(this);
            App.instance.registerLocalReceiver(receiver, new IntentFilter("playlist_updated"));
            presenter.disposables.add(
                    presenter.configResortUseCase.getConfig()
                            .subscribeOn(presenter.threadingModule.getIoScheduler())
                            .observeOn(presenter.threadingModule.getMainScheduler())
                            .subscribe(
                                    new DispatchCallback(presenter, 17),
                                    ErrorHandler.DEFAULT));
        }
    }

    @Override
    public final void onDestroy() {
        // A destroyed activity no longer follows the process lifecycle it observed since onCreate.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        subscriptions.dispose();
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(propertyListener);

        if (AudioRepository.HAS_AUDIO_FEATURE) {
            if (audioPlayerWidget != null) {
                PlayerPresenter playerPresenter = audioPlayerWidget.getPresenter();
                Objects.requireNonNull(playerPresenter);
                // Records the current time under "app_goes_background_timestamp" whenever an
                // activity with a set-up widget is destroyed.
                long timestamp = UrlUtils.currentTime();
                App.instance.getComponent().getSharedPreferencesModule()
                        .putLongSynchronously("app_goes_background_timestamp", timestamp);
                // Cleared only while App still points at this widget, so a widget installed by a
                // newer activity stays registered.
                if (App.instance.audioPlayerWidget == audioPlayerWidget) {
                    App.instance.audioPlayerWidget = null;
                }
                playerPresenter.disposables.dispose();
                playerPresenter.disposables = null;
                PlayerEventReceiver playerEventReceiver = playerPresenter.receiver;
                if (playerEventReceiver != null) {
                    App.instance.unregisterLocalReceiver(playerEventReceiver);
                    playerPresenter.receiver = null;
                }
            }
        }
        App.instance.unregisterLocalReceiver(configRefreshReceiver);
        App.instance.unregisterLocalReceiver(articleClosedReceiver);
        App.instance.unregisterLocalReceiver(ampRequestReceiver);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back first removes the fragment in url_fragment_container; normal back handling runs
        // only when that container is empty.
        if (!popTopFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setupAudioPlayer();
    }

    public final boolean popTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment topFragment = fragmentManager.findFragmentById(R.id.url_fragment_container);
        if (topFragment != null) {
            // The removal is not added to the back stack, so it cannot be undone with back.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(topFragment);
            transaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; pendingUrl is then reset to
        // an empty string.
        setIntent(intent);
        new ViewModelProvider(this).get(MainViewModel.class).pendingUrl.setValue("");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSomething() {
        inForeground = true;
        if (refreshPending) {
            refreshPending = false;
            authViewModel.session.refresh();
            mainViewModel.dataSourceStrategy = DataSourceStrategy.ANY;
            return;
        }

        if (lastBackgroundTime > 0) {
            Config config = mainViewModel.config;
            if (config == null) {
                return;
            }
            // refreshToHome is minutes held as text. For example, "30" gives 1800 s, so a start at
            // least 1800 s after the last stop reloads from the cloud and goes home. A missing or
            // non-numeric value skips the timed refresh.
            long refreshInMinutes;
            try {
                refreshInMinutes = Long.parseLong(config.refreshToHome);
            } catch (NumberFormatException ex) {
                Logger.log(ex);
                return;
            }
            long refreshInSeconds = refreshInMinutes * 60;
            long timeSinceLastBackground = UrlUtils.currentTime() - lastBackgroundTime;
            if (timeSinceLastBackground >= refreshInSeconds) {
                authViewModel.session.refresh();
                // Forces fresh data and a reload, removes any fragment over the content and moves
                // to the main destination. A navigation failure is logged, and the refresh flags
                // stay set.
                mainViewModel.dataSourceStrategy = DataSourceStrategy.CLOUD_ONLY;
                mainViewModel.reloadPending = true;
                popTopFragment();
                try {
                    NavigationHelper.findNavController(this).navigate(R.id.mainFragment, null);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSomething() {
        inForeground = false;
        // The stop time later measures how long the process was in background.
        lastBackgroundTime = UrlUtils.currentTime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void createSomething() {
        // addObserver replays lifecycle events up to the current state, so this runs as onCreate
        // registers the observer, and the first ON_START after each activity creation takes the
        // refreshPending branch.
        refreshPending = true;
    }

    @Override
    public final void onPlaylistUpdated() {
        AudioPlayerWidget audioPlayerWidget1 = audioPlayerWidget;
        if (audioPlayerWidget1 != null) {
            Objects.requireNonNull(audioPlayerWidget1);
            AudioPlayerManager playerManager = AudioPlayerManager.INSTANCE;

            // A playing item shows the bar unless the user dismissed it. A paused current item
            // shows it only when it is not dismissed and the manager does not ask to hide it.
            // Otherwise the bar is hidden only if the manager asks or the audio feature is off,
            // and in every other case its visibility stays as it was. For example, paused with no
            // current item and shouldHideWidget false leaves it unchanged.
            if (audioPlayerWidget1.presenter.isPlaying() && !audioPlayerWidget1.dismissedByUser) {
                audioPlayerWidget1.setVisibile(true);
            } else if (!audioPlayerWidget1.presenter.isPlaying()
                    && audioPlayerWidget1.presenter.getCurrentItem() != null
                    && !audioPlayerWidget1.dismissedByUser
                    && !playerManager.shouldHideWidget()) {
                audioPlayerWidget1.setVisibile(true);
            } else if (playerManager.shouldHideWidget() || !AudioRepository.HAS_AUDIO_FEATURE) {
                audioPlayerWidget1.setVisibile(false);
            }

            // The title comes from AudioPlayerManager.INSTANCE's current item rather than the
            // presenter's, and is cleared when there is none.
            PlaylistItem currentItem = playerManager.currentItem;
            if (currentItem != null) {
                audioPlayerWidget1.titleView.setText(currentItem.articleMetaData.title);
            } else {
                audioPlayerWidget1.titleView.setText("");
            }
        }
    }
}
