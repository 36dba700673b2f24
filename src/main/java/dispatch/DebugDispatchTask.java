package dispatch;

import app.paywall.flow.PairLoadStep;

import kotlin.jvm.functions.Function0;

/**
 * Debug build: a link behind the paywall, checked like the debug drawer's other steps. onSuccess
 * opens it on access; link gives the link itself; isPushed tells whether it came from a push.
 */
public final class DebugDispatchTask extends PairLoadStep implements DispatchTask {

    public final Function0<?> onSuccess;
    public final Function0<?> link;
    public final Function0<?> isPushed;

    public DebugDispatchTask(Function0<?> onSuccess, Function0<?> link, Function0<?> isPushed) {
        this.onSuccess = onSuccess;
        this.link = link;
        this.isPushed = isPushed;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public void open() {
        onSuccess.invoke();
    }
}
