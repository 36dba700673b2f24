package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.control.hot_spot_view.GeneralHotSpotView;

/**
 * Stand-in for the player SDK's ComingUpNextBarHotSpotView (the SDK is not served): the bar hot
 * spot that announces the next item and offers to skip to it.
 */
public class ComingUpNextBarHotSpotView extends GeneralHotSpotView {

    public ComingUpNextBarHotSpotView(Context context) {
        super(context);
    }

    /**
     * A part of the bar gained or lost the focus (TV remote): it is shown selected while it holds
     * the focus. (The name is the SDK's.)
     */
    public static void c(ComingUpNextBarHotSpotView bar, View focused, boolean hasFocus) {
        focused.setSelected(hasFocus);
    }

    /** Told when the user skips to the next item. */
    public interface SkipListener {
        void skip();
    }
}
