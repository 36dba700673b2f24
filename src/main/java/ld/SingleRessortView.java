package ld;

import mvp.View2;

/**
 * The single-ressort screen (a ressort outside the pager, search, ticker) as its presenter sees
 * it; the presenter casts it to SingleRessortFragment.
 */
public interface SingleRessortView extends View2 {
}
