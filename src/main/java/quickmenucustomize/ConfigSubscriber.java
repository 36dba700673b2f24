package quickmenucustomize;

import app.paywall.data.ConfigTextPair;
import io.reactivex.functions.Consumer;

/**
 * Hands the quick menu texts and config to the screen.
 */
public final class ConfigSubscriber implements Consumer<Object> {
    public final MenuConfigMapper presenter;

    public ConfigSubscriber(MenuConfigMapper presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object vm) {
        presenter.view.render((ConfigTextPair) vm);
    }
}
