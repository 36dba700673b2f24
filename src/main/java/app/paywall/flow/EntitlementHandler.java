/*
 * Receives the user's entitlements and sends them, with the current config, to a follow-up action
 * chosen by the kind of ErrorInfo it holds. As a completion callback it instead finishes that
 * ErrorInfo on the drawer.
 */
package app.paywall.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.session.b0_2;

import com.celeraone.connector.sdk.datamodel.Entitlement;

import java.util.Objects;

import app.dispatch3.SubscribeAction;
import app.login.SessionManager;
import menu.DrawerStep;
import menu.ErrorInfo;

public final class EntitlementHandler implements SessionManager.EntitlementsCallback, SessionManager.CompletionCallback {
    public EntitlementHandler(@NonNull final ReleaseDrawer drawer, @Nullable final ErrorInfo errorInfo) {
        this.drawer = drawer;
        this.errorInfo = errorInfo;
    }

    public final ReleaseDrawer drawer;
    @Nullable
    public final ErrorInfo errorInfo;

    @Override
    public void onResult(@NonNull Entitlement[] entitlements) {
        ReleaseDrawer drawer = this.drawer;
        ErrorInfo errorInfo = this.errorInfo;
        Objects.requireNonNull(drawer);
        // The DrawerStep test comes first, so an ErrorInfo that is also a DrawerStep takes the
        // case 6 action and never the SubscribeAction (case 7). A null errorInfo drops the
        // entitlements.
        if (errorInfo instanceof DrawerStep) {
            drawer.subscriptionHelper.subscribeT(drawer.configRepository.getConfig(),
                    new b0_2(drawer, entitlements,
                            (DrawerStep) errorInfo, 6));
        } else if (errorInfo != null) {
            drawer.subscriptionHelper.subscribeT(drawer.configRepository.getConfig(),
                    new SubscribeAction(drawer, entitlements, errorInfo, 7));
        }
    }

    @Override
    public void apply() {
        ReleaseDrawer drawer = this.drawer;
        ErrorInfo errorInfo = this.errorInfo;

        Objects.requireNonNull(drawer);
        // Unlike onResult, there is no null guard here: a null errorInfo throws
        // NullPointerException.
        errorInfo.finish(drawer);
    }
}
