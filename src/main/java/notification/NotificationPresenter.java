package notification;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

/**
 * Presenter of the push settings screen, with the members its toggle callback uses
 * (DispatchingCallback.run): the master switch is stored under "pushEnabled_key", single channels
 * go to the channel manager, and togglesChanged records that the user changed something.
 */
public final class NotificationPresenter {
    public NotificationView view;
    public boolean togglesChanged;
    public final SharedPreferencesModule preferences;
    public final ChannelManager channelManager;

    public NotificationPresenter(SharedPreferencesModule preferences, ChannelManager channelManager) {
        this.preferences = preferences;
        this.channelManager = channelManager;
    }

    /** Switches push as a whole; the "push_activated" channel stands for it. */
    public void setPushEnabled(boolean enabled) {
        preferences.putBooleanSynchronously("pushEnabled_key", enabled);
        channelManager.setChannelEnabled("push_activated", enabled);
    }
}
