package notification;

import rx.ActionTask;

/**
 * Switches push on or off once the screen knows it is online.
 */
public final class PushActivationAction implements ActionTask {
    public final NotificationPresenter presenter;
    public final boolean enable;

    public PushActivationAction(NotificationPresenter presenter, boolean enable) {
        this.presenter = presenter;
        this.enable = enable;
    }

    @Override
    public void run() {
        presenter.setPushEnabled(enable);
    }
}
