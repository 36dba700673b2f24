package widgets;

import android.view.View;

/**
 * Stand-in for a deferred view update of a UI library the app bundles (not identified): redraws
 * its view when run.
 */
public class ViewUpdater {

    public static final class Defaults {
        public static final int INITIAL = 0;

        private Defaults() {
        }
    }

    public final View view;

    public ViewUpdater(View view) {
        this.view = view;
    }

    public void update() {
        view.requestLayout();
        view.invalidate();
    }
}
