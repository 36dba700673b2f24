/*
 * Runs a deferred step chosen by kind, but only one branch exists, so every kind shows a ressort
 * page's tooltip. It reads the presenter's pending page key, config and view, and records the key
 * in the activity presenter's set of shown tooltips.
 */
package tasks;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import zenreria.ZenreRiaPresenter;

/**
 * A Runnable posted with a delay that kind selects. Kind 19 shows the tooltip of the ressort page
 * the pager settled on (the config's tooltip with the page's key), once per page and activity.
 */
public final class DelayedTask implements Runnable {

    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ZenreRiaPresenter presenter = (ZenreRiaPresenter) target;
                String key = presenter.tooltipPageKey;
                // The handler is cleared before any early return, so a later page change can post
                // a new task.
                presenter.tooltipHandler = null;
                if (key == null || presenter.config == null || presenter.config.tooltips == null
                        || !(presenter.view instanceof ZenreRiaFragment)) {
                    return;
                }
                for (ConfigToolTip tooltip : presenter.config.tooltips) {
                    if (key.equals(tooltip.id)) {
                        // The key is recorded before the view check, so a tooltip whose fragment
                        // has already lost its view still counts as shown.
                        presenter.activityPresenter.shownTooltips.add(key);
                        ZenreRiaFragment fragment = (ZenreRiaFragment) presenter.view;
                        if (fragment.getView() == null) {
                            return;
                        }
                        fragment.tooltipInfoText.setText(tooltip.text);
                        fragment.tooltipCircle.setVisibility(View.VISIBLE);
                        fragment.tooltipOverlay.setVisibility(View.VISIBLE);
                        fragment.tooltipLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // If no tooltip's id equals the key, nothing is shown and nothing is recorded.
                return;
        }
    }
}
