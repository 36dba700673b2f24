/*
 * Starts the fade-in of a FAB menu view: the view becomes visible as the animation begins and the
 * open state is published to the fragment's config view model.
 */
package app.main.listeners;

import android.animation.Animator;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class ViewFadeInListener implements Animator.AnimatorListener {
    public final MainFragment fragment;
    public final View view;

    public ViewFadeInListener(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Visibility must be set at the start, otherwise the view would stay hidden while its
        // alpha animates.
        view.setVisibility(View.VISIBLE);
        fragment.configViewModel.fabMenuOpen.setValue(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
