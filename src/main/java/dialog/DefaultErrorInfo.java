package dialog;

import app.paywall.flow.SimpleLoadStep;

import kotlin.jvm.functions.Function0;

/**
 * Release build: an action behind the paywall; it runs on access.
 */
public final class DefaultErrorInfo extends SimpleLoadStep {
    public final Function0<?> action;

    public DefaultErrorInfo(Function0<?> action) {
        this.action = action;
    }

    @Override
    public void open() {
        action.invoke();
    }
}
