package push;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import app.callback.DispatchCallback;
import app.main.listeners.PushCallback;

import logging.Logger;

/**
 * The result of the push registration asked for on the push screen (kind 0). A registration
 * turns push on and subscribes the default channels (DispatchCallback kind 21); a refused or
 * failed one goes on as skip does (PushCallback type 1).
 */
public final class PushRegisterListener implements Callback<String, PushwooshException> {

    public final PushPresenter presenter;
    public final int kind;

    public PushRegisterListener(PushPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void process(Result<String, PushwooshException> result) {
        if (result.isSuccess()) {
            new DispatchCallback(presenter, 21).run();
        } else {
            Logger.log(result.getException());
            new PushCallback(presenter, 1).process(result);
        }
    }
}
