package drawermenu;

import app.paywall.flow.SimpleLoadStep;

import kotlin.jvm.functions.Function0;

/**
 * Debug build: a drawer menu entry behind the paywall. On access the entry is selected in the
 * menu and its target opens.
 */
public final class DebugMenuAction extends SimpleLoadStep {
    public final Function0<?> selectAction;
    public final Function0<?> linkAction;

    public DebugMenuAction(Function0<?> selectAction, Function0<?> linkAction) {
        this.selectAction = selectAction;
        this.linkAction = linkAction;
    }

    @Override
    public void open() {
        selectAction.invoke();
        linkAction.invoke();
    }
}
