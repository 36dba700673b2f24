package app.menu;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

/** A meta link row of the drawer (feedback, e-paper, opt-out, web pages). */
public final class ArticleMenuItem implements MenuAdapter.Item {

    public ConfigMenuMetaLink config;

    @Override
    public String getTitle() {
        return config != null ? config.title : null;
    }
}
