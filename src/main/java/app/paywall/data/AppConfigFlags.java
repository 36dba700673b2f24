/*
 * Immutable holder pairing a Config with a name and two flags that tell whether the menu and the
 * search are shown; all four are public final fields set once in the constructor.
 */
package app.paywall.data;

import com.fenrevia.noz_shz.data.app.model.config.Config;

public final class AppConfigFlags {

    public final Config config;
    public final String name;
    public final boolean showMenu;
    public final boolean showSearch;

    public AppConfigFlags(final Config config,
                          final String name,
                          final boolean showMenu,
                          final boolean showSearch,
                          final String longTitle,
                          final String shortTitle,
                          final String splashUrl) {
        this.config = config;
        this.name = name;
        this.showMenu = showMenu;
        this.showSearch = showSearch;
    }
}
