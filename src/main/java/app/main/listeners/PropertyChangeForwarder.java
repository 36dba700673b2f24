/*
 * Passes java.beans property-change events on to MainPresenter.handlePropertyChange.
 */
package app.main.listeners;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PropertyChangeForwarder implements PropertyChangeListener {
    public final MainPresenter presenter;

    public final int kind;

    public PropertyChangeForwarder(MainPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent obj) {
        // Both kinds forward the event the same way, so kind does not change what happens.
        switch (this.kind) {
            case 0:
                this.presenter.handlePropertyChange(obj);
                return;
            default:
                this.presenter.handlePropertyChange(obj);
        }
    }
}
