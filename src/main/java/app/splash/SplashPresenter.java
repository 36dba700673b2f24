/*
 * Holds splash screen state: the attached view, a seconds counter, the loaded config, a named
 * Timer and a disposable bag. SplashTimerTask reads the counter and config to decide on a timeout,
 * then calls reportTimeout, which builds a diagnostic protocol and sends it with a timeout reason
 * to Firebase Crashlytics. cancelTimer stops and drops the timer, and detach disposes the bag.
 */
package app.splash;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.login.AppUtils;
import app.login.SessionDebugState;
import app.login.SessionManager;

import features.FeatureFlags;

import java.util.Timer;

import mvp.Presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.tracking.ui.BaseTrackingFragment;

import util.StringUtils;

public final class SplashPresenter implements Presenter<SplashView> {
    public SplashView view;
    /**
     * Starts at 1 and grows by one on each timer run that does not time out.
     */
    public long elapsedSeconds = 1L;
    public final ThreadingModule threading;

    public final SharedPreferencesModule prefs;
    public final ConfigResortUseCase resortUseCase;
    /**
     * Not set by the constructor; detach dereferences it, so it must be assigned before detach
     * runs.
     */
    public disposable.DisposableBag disposable;

    public Timer timer = new Timer("splash_screen_timer");
    /**
     * Null until SplashConsumer type 0 stores a value; while null the timer task uses 30 as its
     * limit.
     */
    public Config config;

    public SplashPresenter(SharedPreferencesModule sharedPreferencesModule, ConfigResortUseCase configResortUseCase,
            ThreadingModule threadingModule) {
        this.prefs = sharedPreferencesModule;
        this.resortUseCase = configResortUseCase;
        this.threading = threadingModule;
    }

    public static void reportTimeout(SplashPresenter splashPresenter) {
        SharedPreferencesModule sharedPreferences = splashPresenter.prefs;
        SplashView splashView = splashPresenter.view;
        SessionManager sessionManager = new SessionManager(sharedPreferences, splashView);
        StringBuilder builder = StringUtils.newBuilder("app: ");
        builder.append(App.instance != null ? "OK" : "null");
        builder.append(",\n");
        // Without an App instance the protocol is only the 'app: null' line; the tracking id line
        // appears only when C1 is on.
        if (App.instance != null) {
            builder.append("------------------ Begin Protocol ------------------");
            builder.append(",\n");
            builder.append(AppUtils.buildInfoLine());
            builder.append(",\n");
            builder.append(((BaseTrackingFragment) splashPresenter.view).getNetworkInfo());
            builder.append(",\n");
            builder.append("app.usesC1: ");
            builder.append(FeatureFlags.usesC1);
            builder.append(",\n");
            if (FeatureFlags.usesC1) {
                builder.append(sessionManager.describeTrackingId());
                builder.append(",\n");
            }
            builder.append("app.isInitialized: ");
            builder.append(App.instance.initializer.isInitialized());
            builder.append(",\n");
            builder.append(App.sessionDebugState.toString());
            builder.append(",\n");
            builder.append("------------------ End Protocol ------------------");
        }
        String protocol = builder.toString();
        // Only the Crashlytics part is guarded; a failure while building the protocol above
        // propagates to the caller.
        try {
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            reporter.log(protocol);
            StringBuilder reasonBuilder = new StringBuilder().append("Timeout: ");
            SessionDebugState state = App.sessionDebugState;
            // Checks in order: an unloaded config wins, then an unregistered device, else Other
            // Reason; a loaded config with an unregistered device gives 'Timeout: Device not
            // Registered'.
            String reason = reasonBuilder.append(!state.isConfigLoaded ? "Config not Loaded"
                    : !state.isDeviceRegistered ? "Device not Registered" : "Other Reason").toString();
            reporter.recordException(new Throwable(reason));
        } catch (Exception exception) {
            logging.Logger.log(exception);
        }
    }

    public final void cancelTimer() {
        Timer timer = this.timer;
        // The null check makes every call after the first a no-op, since the first cancels, purges
        // and clears the timer.
        if (timer != null) {
            timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    @Override
    public final void detach() {
        disposable.dispose();
    }
}
