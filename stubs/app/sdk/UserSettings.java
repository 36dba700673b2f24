package app.sdk;

import com.facebook.UserSettingsManager;

/**
 * facebook-core's user settings (UserSettingsManager) as the app-events start reads them: whether
 * app events are logged automatically.
 */
public final class UserSettings {

    public static final UserSettings INSTANCE = new UserSettings();

    public static final Setting autoLogEvents = UserSettingsManager::getAutoLogAppEventsEnabled;

    private UserSettings() {
    }

    /** The settings manager loads its stored values on first use, so there is nothing to do here. */
    public void ensureInitialized() {
    }

    public interface Setting {
        boolean isEnabled();
    }
}
