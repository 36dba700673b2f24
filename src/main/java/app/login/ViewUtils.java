package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.fenrevia.noz_shz.App;

/**
 * Screen size, density, keyboard and tint helpers of the views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Whether the app runs on a large screen (tablet layouts, grid lists). */
    public static boolean isTablet() {
        int size = App.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Density-independent pixels in pixels of this screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Hides the soft keyboard of the view that has the focus; a null activity does nothing. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Colours a progress bar, spinning or filling, with a colour resource. */
    public static void tintProgressBar(ProgressBar progressBar, int colorRes) {
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), colorRes));
        progressBar.setIndeterminateTintList(tint);
        progressBar.setProgressTintList(tint);
    }
}
