/*
 * Base for ErrorInfo steps run through ReleaseDrawer.runStep with a DispatchListener (case 21) and
 * a SplashActionListener (case 3). finish only marks the step complete on the paywall view and
 * does not hide the progress indicator.
 */
package app.paywall.flow;

import app.dispatch3.DispatchListener;
import app.splash.SplashActionListener;
import menu.DrawerMenu;
import menu.ErrorInfo;

public abstract class PairLoadStep implements ErrorInfo {

    @Override
    public final void start(final DrawerMenu drawer) {
        final DispatchListener listener = new DispatchListener(this, drawer, 21);
        final SplashActionListener splashListener = new SplashActionListener(drawer, 3);
        ((ReleaseDrawer) drawer).runStep(listener, splashListener);
    }

    @Override
    public final void finish(final DrawerMenu drawer) {
        ((ReleaseDrawer) drawer).paywallView.completeStep(this);
    }
}
