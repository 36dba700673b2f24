package app.menu;

import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/** The drawer's logout row, below the meta links when search is shown. */
public final class DividerMenuItem implements MenuAdapter.Item {

    @Override
    public String getTitle() {
        return "Logout";
    }
}
