package playlist;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

/**
 * Touches on the main screen's FAB area (kind 1): a touch beside the buttons while the FAB menu is
 * open closes the menu and is consumed; otherwise the touch goes on.
 */
public final class FabTouchListener implements View.OnTouchListener {

    public final MainFragment fragment;
    public final int kind;

    public FabTouchListener(MainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.menuOpen && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            fragment.toggleFabMenu();
            return true;
        }
        return false;
    }
}
