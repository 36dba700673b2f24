/*
 * Finishes the fade-out of a FAB menu view: the closed state is published as soon as the animation
 * starts, and the view is hidden only when it ends.
 */
package app.main.listeners;

import android.animation.Animator;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class ViewFadeOutListener implements Animator.AnimatorListener {
    public final MainFragment fragment;
    public final View view;

    public ViewFadeOutListener(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The view stays visible until the animation ends so the fade can be seen; Animator.cancel
        // also calls onAnimationEnd, so a cancelled fade still hides the view.
        fragment.configViewModel.fabMenuOpen.setValue(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
