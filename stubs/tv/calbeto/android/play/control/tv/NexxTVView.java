package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

/**
 * Stand-in for the player SDK's TV control view (the SDK is not served): a click on one of its
 * controls is handed to the control's listener.
 */
public final class NexxTVView {

    private NexxTVView() {
    }

    /** A control was clicked. (The name is the SDK's.) */
    public static void h(NexxTVView view, NexxLayout.OnClickListener listener) {
        listener.onClick();
    }

    /** A control of the focus row was clicked. (The name is the SDK's.) */
    public static void f(NexxTVView view, NexxLayout.OnClickListener listener) {
        listener.onClick();
    }
}
