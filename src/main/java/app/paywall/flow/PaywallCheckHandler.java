/*
 * Decides whether the paywall flow runs for an ErrorInfo. run subscribes to the config with a new
 * handler holding the same drawer and errorInfo, and that handler's accept checks whether the
 * first paywall entry is active. An active paywall leads to an entitlement check through
 * TripleTargetAction case 7. Otherwise the drawer is reset and the step is reported as skipped.
 */
package app.paywall.flow;

import androidx.annotation.NonNull;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.Objects;

import dispatch.TripleTargetAction;
import app.login.SessionManager;
import menu.ErrorInfo;
import rx.ActionTask;
import functions.Consumer2;

public final class PaywallCheckHandler implements ActionTask, Consumer2, SessionManager.CompletionCallback {

    public PaywallCheckHandler(@NonNull final ReleaseDrawer drawer,
                               @NonNull final ErrorInfo errorInfo) {
        this.drawer = drawer;
        this.errorInfo = errorInfo;
    }

    public final ReleaseDrawer drawer;
    public final ErrorInfo errorInfo;

    @Override
    public void accept(final Object resource) {
        final ReleaseDrawer drawer = this.drawer;
        final ErrorInfo errorInfo = this.errorInfo;
        final Config config = (Config) resource;

        Objects.requireNonNull(drawer);
        // Only index 0 is read, so config.paywall must not be empty.
        final boolean active = config.paywall.get(0).active;
        if (active) {
            drawer.sessionManager.checkEntitlements(
                    new TripleTargetAction(drawer, config, errorInfo, 7));
        } else {
            drawer.reset();
            errorInfo.onSkipped();
        }
    }

    @Override
    public void apply() {
        // Used as a completion callback: lets the drawer move on with the same errorInfo.
        drawer.proceed(errorInfo);
    }

    @Override
    public void run() {
        drawer.subscriptionHelper.subscribeT(drawer.configRepository.getConfig(),
                new PaywallCheckHandler(drawer, errorInfo));
    }
}
