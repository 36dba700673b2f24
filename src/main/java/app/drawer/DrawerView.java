package app.drawer;

import mvp.View2;

/**
 * DrawerPresenter casts every DrawerView it holds to DrawerFragment.
 */
public interface DrawerView extends View2 {

    /** The drawer was closed. */
    void onDrawerHidden();

    /** The drawer was opened. */
    void onDrawerShown();
}
