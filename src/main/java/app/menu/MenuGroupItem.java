package app.menu;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

import java.util.List;

/**
 * A ressort group of the drawer: with a header it opens and closes in its list of siblings,
 * without one it opens its ressort.
 */
public final class MenuGroupItem implements MenuAdapter.Item {

    public final ConfigMenuRessort ressort;
    public final String header;
    public final List<MenuGroupItem> siblings;
    public boolean expanded;

    public MenuGroupItem(ConfigMenuRessort ressort, String header, List<MenuGroupItem> siblings) {
        this.ressort = ressort;
        this.header = header;
        this.siblings = siblings;
    }

    @Override
    public String getTitle() {
        return header != null ? header : ressort.title;
    }
}
