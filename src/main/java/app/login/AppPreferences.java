/*
 * Reads and writes app settings through one shared preferences module, each call a synchronous get
 * or put under a fixed key. The module is taken from the application component when the class
 * initialises, so the application instance must exist before first use. Setters of related
 * settings store both values together: the location id with its title, and the quick menu list
 * with its changed flag.
 */
package app.login;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import java.util.List;

import kotlin.text.StringsKt;

public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();
    public static final SharedPreferencesModule preferences = App.Companion.getInstance().getComponent().getSharedPreferencesModule();

    /**
     * Id 0 is ignored, so no read flag is stored for it. Other ids get their own key, e.g. article
     * 42 sets article_read_key42.
     */
    public void markArticleRead(int articleId) {
        if (articleId != 0) {
            preferences.putBooleanSynchronously("article_read_key" + articleId, true);
        }
    }

    public String getLocationId() {
        return preferences.getStringSynchronously("locationId_key", "");
    }

    public void setLocation(String locationId, String title) {
        SharedPreferencesModule preferencesModule = preferences;
        preferencesModule.putStringSynchronously("locationId_key", locationId != null ? StringsKt.trim(locationId).toString() : null);
        preferencesModule.putStringSynchronously("locationTitle_key", title);
    }

    public List<String> getQuickmenuRessorts() {
        List<String> listStringSynchronously = preferences.getListStringSynchronously("quickmenu_ressorts_key");
        return listStringSynchronously;
    }

    public void setQuickmenuRessorts(List<String> ressorts) {
        SharedPreferencesModule preferencesModule = preferences;
        preferencesModule.putListStringSynchronously("quickmenu_ressorts_key", ressorts);
        preferencesModule.putBooleanSynchronously("quickmenu_changed_key", true);
    }

    public boolean isAlternateHome() {
        Boolean booleanSynchronously = preferences.getBooleanSynchronously("alternate_home_key", Boolean.FALSE);
        return booleanSynchronously.booleanValue();
    }

    public void setAlternateHome(boolean value) {
        preferences.putBooleanSynchronously("alternate_home_key", value);
    }
}
