package app.menu;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/**
 * A ressort row of the drawer with sub-ressorts; a tap opens or closes it. position is its index
 * in the drawer's list; a toggle replaces it by a copy with expanded flipped.
 */
public final class ExpandableMenuItem implements MenuAdapter.Item {

    public final ConfigMenuRessort config;
    public final int position;
    public final boolean expanded;

    public ExpandableMenuItem(ConfigMenuRessort config, int position) {
        this.config = config;
        this.position = position;
        this.expanded = false;
    }

    public ExpandableMenuItem(ExpandableMenuItem item, boolean expanded) {
        this.config = item.config;
        this.position = item.position;
        this.expanded = expanded;
    }

    @Override
    public String getTitle() {
        return config.title;
    }
}
