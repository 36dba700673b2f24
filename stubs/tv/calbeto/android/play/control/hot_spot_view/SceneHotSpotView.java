package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

/**
 * Stand-in for the player SDK's SceneHotSpotView (the SDK is not served): a hot spot shown over
 * the media; a click on it ends its display.
 */
public class SceneHotSpotView extends GeneralHotSpotView {

    public SceneHotSpotView(Context context) {
        super(context);
    }

    /** The hot spot was clicked: it is taken away. (The name is the SDK's.) */
    public static void c(SceneHotSpotView view, HotSpotData data, View clicked) {
        GeneralHotSpotView.a(view);
    }
}
