package dispatch;

import app.paywall.flow.BaseLoadStep;

import kotlin.jvm.functions.Function0;

/**
 * Release build: a link behind the paywall. onSuccess opens it on access; link gives the link
 * itself; isPushed tells whether it came from a push.
 */
public final class ReleaseDispatchTask extends BaseLoadStep implements DispatchTask {

    public final Function0<?> onSuccess;
    public final Function0<?> link;
    public final Function0<?> isPushed;

    public ReleaseDispatchTask(Function0<?> onSuccess, Function0<?> link, Function0<?> isPushed) {
        this.onSuccess = onSuccess;
        this.link = link;
        this.isPushed = isPushed;
    }

    @Override
    public void open() {
        onSuccess.invoke();
    }
}
