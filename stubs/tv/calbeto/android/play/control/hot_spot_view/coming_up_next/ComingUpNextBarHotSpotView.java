package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;

import tv.calbeto.android.play.control.hot_spot_view.GeneralHotSpotView;

/**
 * Stand-in for the player SDK's ComingUpNextBarHotSpotView (the SDK is not served): the bar hot
 * spot that announces the next item and offers to skip to it.
 */
public class ComingUpNextBarHotSpotView extends GeneralHotSpotView {

    public ComingUpNextBarHotSpotView(Context context) {
        super(context);
    }

    /** Told when the user skips to the next item. */
    public interface SkipListener {
        void skip();
    }
}
