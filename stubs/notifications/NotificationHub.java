package notifications;

/**
 * Stand-in for Snowplow's NotificationCenter (tracker 5.x, not served), through which a tracker's
 * autotracking observers hear of screens, lifecycle, installs, crashes and deep links. The
 * stand-in tracker does no autotracking and registers no observer, so there is nothing to remove.
 */
public final class NotificationHub {

    private NotificationHub() {
    }

    public static void removeObserver(Object observer) {
    }
}
