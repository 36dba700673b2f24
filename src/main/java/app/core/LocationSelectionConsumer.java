package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;

import app.login.AppPreferences;

import de.dk.newsapp.R;

import features.FeatureFlags;

import io.reactivex.functions.Consumer;

/**
 * The consent screen's callback when the user has chosen (the message view is taken away) and, on
 * a start after onboarding, the consumer of the config: when the stored local edition is no longer
 * offered, the local edition is picked anew (arg_opened_from_splash_to_make_new_selection);
 * otherwise the main screen opens with the launch payloads.
 */
public final class LocationSelectionConsumer implements GDPRConsentLib.OnConsentUIFinishedCallback, Consumer<Config> {

    public final ConsentFragment fragment;

    public LocationSelectionConsumer(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void accept(Config config) {
        String locationId = AppPreferences.INSTANCE.getLocationId();
        if (FeatureFlags.localRessortAvailable && locationId != null && config.localEditions != null && !config.localEditions.isEmpty()) {
            boolean offered = false;
            for (ConfigLocalEdition edition : config.localEditions) {
                if (locationId.equals(edition.id)) {
                    offered = true;
                    break;
                }
            }
            if (!offered) {
                Bundle args = new Bundle();
                args.putBoolean("arg_opened_from_splash_to_make_new_selection", true);
                fragment.navigateWithArgs(R.id.localFragment, args);
                return;
            }
        }
        fragment.handleDeeplink();
    }
}
