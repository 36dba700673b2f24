package dialog;

import menu.ErrorInfo;

/**
 * A message dialog of the main screen as a step of the paywall flow: on access confirm runs (it
 * asks the user), and cancel runs when the step fails.
 */
public interface DialogInfo extends ErrorInfo {
}
