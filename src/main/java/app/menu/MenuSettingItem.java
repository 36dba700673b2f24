package app.menu;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/** A settings row of the drawer with its own title; a tap opens the setting. */
public final class MenuSettingItem implements MenuAdapter.Item {

    public final ConfigMenuSetting config;
    public final String title;

    public MenuSettingItem(ConfigMenuSetting config, String title) {
        this.config = config;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
