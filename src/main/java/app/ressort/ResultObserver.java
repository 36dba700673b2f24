/*
 * LiveData observer bound to a presenter, whose behaviour depends on the kind given at
 * construction. Kind 0 takes a JSON string, parses it into a RessortJsonModel and asks the
 * presenter to open the article with caller flag 1, an empty ressort id and null request fields.
 * Any other kind takes a Boolean and fades the fragment's feature overlay in or out over 400 ms.
 */
package app.ressort;

import android.animation.ObjectAnimator;

import androidx.lifecycle.Observer;

import java.util.Objects;

import app.json.RessortJsonModel;

public final class ResultObserver implements Observer {
    public final int kind;
    public final FrontpagePresenter presenter;

    public ResultObserver(FrontpagePresenter frontpagePresenter, int i) {
        this.kind = i;
        this.presenter = frontpagePresenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                FrontpagePresenter frontpagePresenter = this.presenter;
                Objects.requireNonNull(frontpagePresenter);

                RessortJsonModel model = frontpagePresenter.jsonModule.fromJson((String) obj, RessortJsonModel.class);

                frontpagePresenter.subscribePush(
                        model.article.articleId, model.ressortIdentifier, "", 1, null, null, null);
                return;
            default:
                FrontpageView ressortView = this.presenter.view;
                // Unboxing throws NullPointerException if the LiveData emits null.
                boolean showFAB = (Boolean) obj;
                RessortFragment fragment = (RessortFragment) ressortView;
                if (showFAB) {
                    fragment.fabFeatureOverlay.setVisibility(showFAB ? 0 : 8);
                    ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(fragment.fabFeatureOverlay, "alpha", new float[]{0.0F, 1.0F});

                    overlayAnim.setDuration(400L);
                    overlayAnim.start();
                } else {
                    // Fading out leaves the overlay's visibility to FabOverlayAnimatorListener,
                    // which gets the fragment and the false flag.
                    ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(fragment.fabFeatureOverlay, "alpha", new float[]{1.0F, 0.0F});

                    overlayAnim.setDuration(400L);
                    overlayAnim.addListener(new FabOverlayAnimatorListener(fragment, showFAB));
                    overlayAnim.start();
                }
        }
    }
}
