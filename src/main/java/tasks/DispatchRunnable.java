package tasks;

import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

/**
 * A Runnable that kind selects. Kind 18 shows the splash screen's startup error; the splash timer
 * posts it to the main thread when the startup has timed out.
 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((SplashFragment) target).showStartupError();
                return;
        }
    }
}
