package app.core;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import de.dk.newsapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The consent screen's navigation to MainActivity (action_consentFragment_to_mainActivity) with
 * the launch payloads as string arguments: deeplink_data, push_message_data, widget_article_data
 * and wear_article_data. Only the keys put into arguments are passed.
 */
public final class ActionConsentToMainActivityArgs implements NavDirections {

    public final HashMap<String, String> arguments = new HashMap<>();

    @Override
    public int getActionId() {
        return R.id.action_consentFragment_to_mainActivity;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : arguments.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
