package dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Confirmation dialog of the audio settings screen; its OK button hands over to the listener.
 */
public final class NetworkDialog extends AlertDialog {

    public interface Listener {
        void onConfirm();
    }

    public NetworkDialog(FragmentActivity activity, Listener listener) {
        super(activity);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (dialog, which) -> listener.onConfirm());
    }
}
