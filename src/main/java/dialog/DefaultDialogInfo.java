/*
 * Matches ActionDialogInfo but builds on SimpleLoadStep. open runs confirm, and onFailure resets
 * the given drawer and then runs cancel.
 */
package dialog;

import app.paywall.flow.SimpleLoadStep;

import kotlin.jvm.functions.Function0;

import menu.DrawerMenu;

/**
 * Release build: the main screen's message dialog behind the paywall's checks.
 */
public final class DefaultDialogInfo extends SimpleLoadStep implements DialogInfo {

    public final Function0<?> confirm;
    public final Function0<?> cancel;
    public final DialogOptions options;

    public DefaultDialogInfo(Function0<?> confirm, Function0<?> cancel, DialogOptions options) {
        this.confirm = confirm;
        this.cancel = cancel;
        this.options = options;
    }

    @Override
    public void open() {
        confirm.invoke();
    }

    @Override
    public void onFailure(DrawerMenu drawer) {
        // Reset comes first, so cancel only starts once the drawer has been reset.
        drawer.reset();
        cancel.invoke();
    }
}
