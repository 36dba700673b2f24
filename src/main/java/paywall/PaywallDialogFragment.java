package paywall;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.playlist.PlaylistClickListener;

/**
 * An additional paywall as a dialog: headline, text, and a button that opens the paywall's link.
 * The arguments are bundle_extra_h1, bundle_extra_txt1, bundle_extra_btn1 and bundle_extra_lnk1.
 */
public class PaywallDialogFragment extends DialogFragment {
    public static final String TAG = "PaywallDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("bundle_extra_h1"))
                .setMessage(args.getString("bundle_extra_txt1"))
                .setPositiveButton(args.getString("bundle_extra_btn1"), null)
                .create();
        String link = args.getString("bundle_extra_lnk1");
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new PlaylistClickListener(link, this, 1)));
        return dialog;
    }
}
