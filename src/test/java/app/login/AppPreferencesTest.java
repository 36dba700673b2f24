/*
 * Robolectric tests check that values written through the app component's preferences module
 * survive into a fresh module instance. They also check how AppPreferences stores its values: read
 * marks per article, a trimmed location id with its title, and the quick menu list together with
 * its changed flag.
 */
package app.login;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings and the reader's choices, kept through the app component's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * Reaches the preferences module that the running application's component supplies.
     */
    private SharedPreferencesModule preferences() {
        return ((App) ApplicationProvider.getApplicationContext()).getComponent().getSharedPreferencesModule();
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        SharedPreferencesModule preferences = preferences();
        preferences.putStringSynchronously("user_name_key", "Ada Lovelace");
        preferences.putBooleanSynchronously("pushEnabled_key", true);
        preferences.putLongSynchronously("first_login_timestamp_key", 1234L);
        preferences.putListStringSynchronously("subscribed_pushchannels_key", Arrays.asList("sport", "lokal"));

        // A new module on the same context shows that the values reached storage and were not only
        // held by the first instance.
        SharedPreferencesModule reread = new SharedPreferencesModule(ApplicationProvider.getApplicationContext());
        assertEquals("Ada Lovelace", reread.getStringSynchronously("user_name_key", null));
        assertTrue(reread.getBooleanSynchronously("pushEnabled_key"));
        assertEquals(1234L, (long) reread.getLongSynchronously("first_login_timestamp_key"));
        assertEquals(Arrays.asList("sport", "lokal"), reread.getListStringSynchronously("subscribed_pushchannels_key"));
    }

    @Test
    public void readArticlesLocalEditionAndQuickMenuAreRemembered() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Read marks are kept under article_read_key followed by the article id.
        appPreferences.markArticleRead(4711);
        appPreferences.setLocation(" osnabrueck ", "Osnabrück");
        appPreferences.setQuickmenuRessorts(Arrays.asList("ticker", "lokales", "politik"));

        // AppPreferences keeps the preferences it found when it was first used.
        SharedPreferencesModule preferences = AppPreferences.preferences;
        assertTrue(preferences.getBooleanSynchronously("article_read_key4711"));
        // The blanks around the id are dropped before it is stored.
        assertEquals("osnabrueck", appPreferences.getLocationId());
        assertEquals("Osnabrück", preferences.getStringSynchronously("locationTitle_key", null));
        assertEquals(Arrays.asList("ticker", "lokales", "politik"), appPreferences.getQuickmenuRessorts());
        // Storing the quick menu also sets quickmenu_changed_key.
        assertTrue(preferences.getBooleanSynchronously("quickmenu_changed_key"));
    }

    @Test
    public void articleZeroIsNeverMarkedAndANullLocationStaysNull() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Id 0 leaves no read mark, and a null location id stays null even when a title is given.
        appPreferences.markArticleRead(0);
        appPreferences.setLocation(null, "Keine");

        assertFalse(AppPreferences.preferences.getBooleanSynchronously("article_read_key0"));
        // The lookup falls back to the null passed in, so no value other than null was stored for
        // the id.
        assertNull(AppPreferences.preferences.getStringSynchronously("locationId_key", null));
    }
}
