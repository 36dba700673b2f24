package notification;

/**
 * The push settings screen as its presenter sees it.
 */
public interface NotificationView {
}
