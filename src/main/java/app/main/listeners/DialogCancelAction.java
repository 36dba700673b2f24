package app.main.listeners;

import functions.NoArgFunction;

import kotlin.Unit;

/**
 * The main screen's message dialog could not be shown (kind 1): nothing more happens. Returns
 * Unit.
 */
public final class DialogCancelAction implements NoArgFunction {

    public final String message;
    public final int kind;

    public DialogCancelAction(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
