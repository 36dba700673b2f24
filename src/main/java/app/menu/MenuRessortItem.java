package app.menu;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/** A ressort row of the drawer; a tap opens the ressort. */
public final class MenuRessortItem implements MenuAdapter.Item {

    public final ConfigMenuRessort config;

    public MenuRessortItem(ConfigMenuRessort config) {
        this.config = config;
    }

    @Override
    public String getTitle() {
        return config.title;
    }
}
