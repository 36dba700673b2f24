package optout;

import mvp.View2;

/**
 * View of the tracking opt-out screen.
 */
public interface OptOutView extends View2 {
}
