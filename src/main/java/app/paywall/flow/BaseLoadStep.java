/*
 * Base for drawer steps run through ReleaseDrawer.runStep with a DispatchListener (case 19) and a
 * MultiActionCallback (case 0), whose apply opens the url parsed from the step. finish hides
 * progress and marks the step complete on the paywall view.
 */
package app.paywall.flow;

import app.dispatch3.DispatchListener;
import menu.DrawerMenu;
import menu.DrawerStep;

public abstract class BaseLoadStep implements DrawerStep {

    @Override
    public final void start(final DrawerMenu drawer) {
        final DispatchListener listener = new DispatchListener(this, drawer, 19);
        final MultiActionCallback callback = new MultiActionCallback(this, drawer, 0);
        ((ReleaseDrawer) drawer).runStep(listener, callback);
    }

    @Override
    public final void finish(final DrawerMenu drawer) {
        final ReleaseDrawer releaseDrawer = (ReleaseDrawer) drawer;
        releaseDrawer.hideProgress();
        releaseDrawer.paywallView.completeStep(this);
    }

    @Override
    public boolean isOptional() {
        return false;
    }
}
