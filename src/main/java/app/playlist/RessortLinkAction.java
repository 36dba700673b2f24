package app.playlist;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import app.main.listeners.MainPresenter;

import functions.NoArgFunction;

import kotlin.Unit;

/**
 * A function of no arguments that kind selects. Kind 1 gives a drawer ressort's link (its url),
 * kind 2 an article's url (the link of the main screen's article task); kind 3 runs on access to
 * the audio widget's paywall check and lets the activity show the audio mini player.
 */
public final class RessortLinkAction implements NoArgFunction {

    public final Object target;
    public final int kind;

    public RessortLinkAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                return ((ConfigMenuRessort) target).url;
            case 2:
                return target;
            default:
                ((MainPresenter) target).mainViewModel.setVisible(true);
                return Unit.INSTANCE;
        }
    }
}
