package viewtracking;

import android.view.View;

import com.facebook.appevents.codeless.internal.ViewHierarchy;
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;

import java.util.List;

/**
 * The Facebook SDK's view scans for suggested events (served; the clickable-view scan is internal
 * to the SDK's Kotlin module and is called here through its JVM name).
 */
public final class ViewScanner {

    private ViewScanner() {
    }

    public static List<View> getClickableViews(View rootView) {
        return SuggestedEventViewHierarchy.getAllClickableViews(rootView);
    }

    public static String getText(View view) {
        return ViewHierarchy.getTextOfView(view);
    }
}
