/*
 * TimerTask that advances the splash presenter's second counter and, once a network error is
 * recorded or the count passes the startup timeout, reports the timeout, posts a dispatch to the
 * view on the main thread and cancels itself.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.TimerTask;

import tasks.DispatchRunnable;

public final class SplashTimerTask extends TimerTask {
    public final SplashPresenter splash;

    @Override
    public final void run() {
        try {
            SplashPresenter splashPresenter = splash;
            // Gives up once a startup error is set or the startup timeout (default 30) is exceeded.
            boolean timedOut;
            if (App.sessionDebugState.networkError == null) {
                long elapsed = splashPresenter.elapsedSeconds;
                Config config = splashPresenter.config;
                int timeoutStartup;
                if (config == null || (timeoutStartup = config.timeoutStartup) <= 0) {
                    timeoutStartup = 30;
                }
                // Strictly greater: with a limit of 30, the run that sees 31 times out.
                timedOut = elapsed > timeoutStartup;
            } else {
                timedOut = true;
            }
            if (timedOut) {
                SplashPresenter.reportTimeout(splash);
                // TimerTask runs on the timer's background thread, so view work is posted to the
                // main looper; cancel stops this task, not the presenter's Timer.
                Handler handler = new Handler(Looper.getMainLooper());
                SplashView view = splash.view;
                handler.post(new DispatchRunnable(view, 18));
                cancel();
            } else {
                splash.elapsedSeconds += 1L;
            }
        } catch (Exception exception) {
            logging.Logger.log(exception);
        }
    }

    public SplashTimerTask(SplashPresenter splashPresenter) {
        splash = splashPresenter;
    }
}
