package listeners;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.drawer.DrawerPresenter;
import app.main.listeners.PropertyChangeHandler;

/**
 * Listens to the main view model's property changes for a paywall screen. Kind 3: the purchase
 * screen, which reacts to the subscription events as every subscription presenter does. Kind 1:
 * the drawer (a DrawerPresenter), which loads its config and rows anew once the login page
 * closed, as the login state may have changed.
 */
public final class ConfigChangeListener implements PropertyChangeListener {
    public final Object target;
    public final int kind;

    public ConfigChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (kind == 1) {
            DrawerPresenter presenter = (DrawerPresenter) target;
            if ("pcsLoginPageClosedAction".equals(event.getPropertyName()) && presenter.view != null) {
                presenter.loadConfig();
            }
            return;
        }
        new PropertyChangeHandler(target, 1).propertyChange(event);
    }
}
