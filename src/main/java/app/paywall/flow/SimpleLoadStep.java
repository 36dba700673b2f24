/*
 * Base for ErrorInfo steps run through ReleaseDrawer.runStep with a SwitchingTaskDispatcher (case
 * 27) and a DispatchListener (case 20). finish only hides progress and does not mark the step
 * complete on the paywall view.
 */
package app.paywall.flow;

import app.dispatch3.DispatchListener;
import app.dispatch3.SwitchingTaskDispatcher;
import menu.DrawerMenu;
import menu.ErrorInfo;

public abstract class SimpleLoadStep implements ErrorInfo {

    @Override
    public final void start(final DrawerMenu drawer) {
        final SwitchingTaskDispatcher dispatcher = new SwitchingTaskDispatcher(this, drawer, 27);
        final DispatchListener listener = new DispatchListener(this, drawer, 20);
        ((ReleaseDrawer) drawer).runStep(dispatcher, listener);
    }

    @Override
    public final void finish(final DrawerMenu drawer) {
        ((ReleaseDrawer) drawer).hideProgress();
    }
}
