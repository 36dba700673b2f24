package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for the player SDK's TV controller view (the SDK is not served). applyButton(view,
 * button), the SDK's posted focus step, gives the button the focus.
 */
public class NexxTVControllerView extends FrameLayout {

    public NexxTVControllerView(Context context) {
        super(context);
    }

    /** (The name is the SDK's.) */
    public static void applyButton(NexxTVControllerView view, Button button) {
        button.setVisibility(View.VISIBLE);
        button.requestFocus();
    }

    /** An item of the next-items row was clicked: playback moves to it. (The name is the SDK's.) */
    public static void t2(NexxTVControllerView view, tv.calbeto.android.play.control.NexxLayout.ChangePositionOnClickListener listener, int position) {
        listener.onClick(position);
    }
}
