package notifications;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

/**
 * A pending refresh of the notification inbox screen, posted to the main thread as
 * androidx.activity.d_2 kind 19.
 */
public final class RefreshRequest {

    public final NotificationFragment fragment;

    public RefreshRequest(NotificationFragment fragment) {
        this.fragment = fragment;
    }
}
