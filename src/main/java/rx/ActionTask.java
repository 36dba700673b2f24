package rx;

import io.reactivex.functions.Action;

/**
 * A task the app runs later: on a dialog button, after a load, or when an Rx source ends.
 */
public interface ActionTask extends Action {
}
