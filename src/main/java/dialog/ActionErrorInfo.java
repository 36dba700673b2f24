package dialog;

import app.paywall.flow.PairLoadStep;

import kotlin.jvm.functions.Function0;

/**
 * Debug build: an action behind the paywall, checked against the cached entitlements; it runs on
 * access.
 */
public final class ActionErrorInfo extends PairLoadStep {
    public final Function0<?> action;

    public ActionErrorInfo(Function0<?> action) {
        this.action = action;
    }

    @Override
    public void open() {
        action.invoke();
    }
}
