package app.drawer;

import mvp.View2;

/**
 * Adds no members of its own; DrawerPresenter casts every DrawerView it holds to DrawerFragment.
 */
public interface DrawerView extends View2 {
}
