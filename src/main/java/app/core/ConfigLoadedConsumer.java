package app.core;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;

import de.dk.newsapp.R;

import features.FeatureFlags;

import io.reactivex.functions.Consumer;

/**
 * The consent screen's callback for the user's consent (its body is dispatch.DispatchRunnable
 * opcode 25, which reads the fragment here) and, in onboarding, the consumer of the config once
 * the consent is applied: onboarding goes on with the local edition, else with push, else it is
 * done and the main screen opens.
 */
public final class ConfigLoadedConsumer implements GDPRConsentLib.OnConsentReadyCallback, Consumer<Config> {

    public final ConsentFragment fragment;

    public ConfigLoadedConsumer(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Config config) {
        if (FeatureFlags.localRessortAvailable && config.localEditions != null && !config.localEditions.isEmpty()) {
            fragment.navigateTo(R.id.localFragment);
        } else if (FeatureFlags.pushAvailable) {
            fragment.navigateTo(R.id.pushFragment);
        } else {
            App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
            fragment.handleDeeplink();
        }
    }
}
