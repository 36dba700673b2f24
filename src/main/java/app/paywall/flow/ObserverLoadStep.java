/*
 * Base for menu actions run through ReleaseDrawer.runStep with a MultiActionCallback of type 1,
 * which hands received entitlements back to the drawer with this step, and a
 * SwitchingTaskDispatcher (case 28). finish hides progress and completes the step.
 */
package app.paywall.flow;

import app.dispatch3.SwitchingTaskDispatcher;
import menu.DrawerMenu;
import menu.MenuAction;

public abstract class ObserverLoadStep implements MenuAction {

    @Override
    public final void start(final DrawerMenu drawer) {
        final MultiActionCallback callback = new MultiActionCallback(this, drawer, 1);
        final SwitchingTaskDispatcher dispatcher = new SwitchingTaskDispatcher(this, drawer, 28);
        ((ReleaseDrawer) drawer).runStep(callback, dispatcher);
    }

    @Override
    public final void finish(final DrawerMenu drawer) {
        final ReleaseDrawer releaseDrawer = (ReleaseDrawer) drawer;
        releaseDrawer.hideProgress();
        releaseDrawer.paywallView.completeStep(this);
    }
}
