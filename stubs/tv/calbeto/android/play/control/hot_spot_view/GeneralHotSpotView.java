package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the player SDK's GeneralHotSpotView (the SDK is not served): a hot spot shown over
 * the video for a while. a(view), the SDK's posted end of the display time, takes it away.
 */
public class GeneralHotSpotView extends FrameLayout {

    public GeneralHotSpotView(Context context) {
        super(context);
    }

    /** Ends the display: the hot spot is hidden. (The name is the SDK's.) */
    public static void a(GeneralHotSpotView view) {
        view.setVisibility(View.GONE);
    }
}
