/*
 * Consumer bound to a SplashPresenter: type 0 stores the delivered Config on it, and any other
 * type ignores the value and shows the splash view's startup error.
 */
package app.splash;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import io.reactivex.functions.Consumer;

public final class SplashConsumer implements Consumer {
    public final int type;
    public final SplashPresenter owner;

    @Override
    public final void accept(Object p) {
        switch (type) {
            case 0:
                // SplashTimerTask reads this config for its startup timeout.
                this.owner.config = (Config) p;
                return;
            default:
                {
                    SplashPresenter splashPresenter = this.owner;
                    ((SplashFragment) splashPresenter.view).showStartupError();
                    return;
                }
        }
    }

    public SplashConsumer(SplashPresenter splashPresenter, int type) {
        this.type = type;
        this.owner = splashPresenter;
    }
}
