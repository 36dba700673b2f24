package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.GeneralHotSpotView;

/**
 * Stand-in for the player SDK's ComingUpNextTextHotSpotView (the SDK is not served): the text hot
 * spot that announces the next item; a click on it ends its display.
 */
public class ComingUpNextTextHotSpotView extends GeneralHotSpotView {

    public ComingUpNextTextHotSpotView(Context context) {
        super(context);
    }

    /** The hot spot was clicked: it is taken away. (The name is the SDK's.) */
    public static void c(ComingUpNextTextHotSpotView view, HotSpotData data, View clicked) {
        GeneralHotSpotView.a(view);
    }
}
