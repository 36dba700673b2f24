package zenreria;

import mvp.View2;

/**
 * Marker type. Callers cast the view to ZenreRiaFragment or BaseTrackingFragment.
 */
public interface ZenreRiaView extends View2 {
}
