package app.main.listeners;

import android.os.Bundle;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.dk.newsapp.R;

import functions.NoArgFunction;

import kotlin.Unit;

/**
 * The main screen's message dialog (kind 1): asks the message; yes opens the push screen from the
 * main screen, to turn push on, no closes the dialog. Returns Unit.
 */
public final class DialogConfirmAction implements NoArgFunction {

    public final MainFragment fragment;
    public final String message;
    public final int kind;

    public DialogConfirmAction(MainFragment fragment, String message, int kind) {
        this.fragment = fragment;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                fragment.showYesNoDialog(message, () -> {
                    Bundle args = new Bundle();
                    args.putBoolean("arg_opened_from_main", true);
                    fragment.navigateWithArgs(R.id.action_main_to_push, args);
                }, () -> {
                });
                return Unit.INSTANCE;
        }
    }
}
