package app.ressort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the fade of the FAB overlay: once faded, the overlay is shown or hidden for good.
 */
public final class FabOverlayAnimatorListener extends AnimatorListenerAdapter {
    public final RessortFragment fragment;
    public final boolean show;

    public FabOverlayAnimatorListener(RessortFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.fabFeatureOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
