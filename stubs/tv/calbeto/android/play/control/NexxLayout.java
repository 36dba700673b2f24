package tv.calbeto.android.play.control;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the player SDK's NexxLayout (the SDK is not served): the player's control layer,
 * which also shows the caption cues.
 */
public abstract class NexxLayout extends FrameLayout {

    public NexxLayout(Context context) {
        super(context);
    }

    /** Shows the cue text, or hides the caption line for null. (The name is the SDK's.) */
    public abstract void seTextTrackCues(String cues);

    /** A control of the layer was clicked. */
    public interface OnClickListener {
        void onClick();
    }

    /** A control that moves playback to another item was clicked. */
    public interface ChangePositionOnClickListener {
        void onClick(int position);
    }

    /** A control that opens a link was clicked. */
    public interface OnClickWithContextListener {
        void onClick(String url);
    }
}
