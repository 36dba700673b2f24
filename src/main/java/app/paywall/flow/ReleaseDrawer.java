package app.paywall.flow;

import androidx.activity.ComponentActivity;

import app.login.SessionManager;
import app.main.listeners.WebArticleCallback;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import logging.Logger;
import menu.DrawerMenu;
import menu.ErrorInfo;

/**
 * The drawer of the release build. A step runs as: the config says whether the paywall is active
 * (PaywallCheckHandler); if it is not, the step's target opens at once; if it is, the step loads
 * the user's entitlements through the session manager (runStep) and the drawer checks them
 * (EntitlementHandler): the target opens on access, else the paywall shows.
 */
public class ReleaseDrawer extends DrawerMenu {
    public final ConfigResortUseCase configRepository;
    public final SharedPreferencesModule preferences;
    public final SessionManager sessionManager;
    public final SubscribeComponent subscriptionHelper = new SubscribeComponent();
    /** True while a step waits for the config or the entitlements. */
    public boolean progressShown;

    public ReleaseDrawer(String tag, ConfigResortUseCase configRepository, SharedPreferencesModule preferences, ComponentActivity activity) {
        super(tag, activity);
        this.configRepository = configRepository;
        this.preferences = preferences;
        this.sessionManager = new SessionManager(preferences, null);
    }

    @Override
    public void execute(ErrorInfo step) {
        this.step = step;
        progressShown = true;
        new PaywallCheckHandler(this, step).run();
    }

    /** Continues the flow with the step: it loads the entitlements. */
    public void proceed(ErrorInfo step) {
        this.step = step;
        step.start(this);
    }

    /** Loads the user's entitlements for the step in progress. */
    public void runStep(SessionManager.EntitlementsCallback onEntitlements, SessionManager.CompletionCallback onError) {
        progressShown = true;
        sessionManager.loadEntitlements(onEntitlements, onError);
    }

    @Override
    public void handleEntitlements(Entitlement[] entitlements, ErrorInfo step) {
        new EntitlementHandler(this, step).onResult(entitlements);
    }

    @Override
    public void onEntitlementsError() {
        Logger.tree.e("Error in c1GetEntitlementsForUser");
        ErrorInfo current = step;
        if (current != null) {
            current.onFailure(this);
        } else {
            hideProgress();
        }
    }

    public void onAccessGranted() {
        hideProgress();
    }

    public void onAccessDenied() {
        hideProgress();
    }

    @Override
    public void hideProgress() {
        progressShown = false;
    }

    /** The paywall for the step's target shows when the first paywall of the config is active. */
    @Override
    public void showPaywall(List<Paywall> paywalls) {
        if (paywalls != null && !paywalls.isEmpty() && paywalls.get(0).active) {
            paywallView.showPaywall("");
        }
    }

    @Override
    public void loadLinkedArticle(String url, String articleId, WebArticleCallback callback) {
        subscriptionHelper.subscribeT(configRepository.getConfig(),
                config -> new SubscriptionCheck(this, url, config, callback, config.baseUrl).apply());
    }

    @Override
    public void release() {
        super.release();
        subscriptionHelper.dispose();
    }
}
