package app.menu;

import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/** An empty row between the drawer's groups. */
public final class SpacerMenuItem implements MenuAdapter.Item {

    @Override
    public String getTitle() {
        return null;
    }
}
