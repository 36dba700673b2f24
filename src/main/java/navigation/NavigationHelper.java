package navigation;

import android.app.Activity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.dk.newsapp.R;

/**
 * The navigation of MainActivity: its NavHost is R.id.nav_host_fragment (xml/main_navigation).
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    public static NavController findNavController(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }
}
