package paywall;

import mvp.View2;

/**
 * View of the first paywall screen.
 */
public interface Screen1View extends View2 {
}
