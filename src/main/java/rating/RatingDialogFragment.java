package rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function0;

/**
 * Asks the user to rate the app: headline, text and three buttons from the config's rating entry
 * (bundle_extra_h1, bundle_extra_txt, bundle_extra_btn1..3). The first button opens the app's
 * store page; the others close the dialog. onClosed, when given, runs after any button.
 */
public class RatingDialogFragment extends DialogFragment {
    public static final String TAG = "RatingDialogFragment";

    public final Function0<?> onClosed;

    public RatingDialogFragment() {
        this(null);
    }

    public RatingDialogFragment(Function0<?> onClosed) {
        this.onClosed = onClosed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("bundle_extra_h1"))
                .setMessage(args.getString("bundle_extra_txt"))
                .setPositiveButton(args.getString("bundle_extra_btn1"), (dialog, which) -> {
                    openStorePage();
                    closed();
                })
                .setNeutralButton(args.getString("bundle_extra_btn2"), (dialog, which) -> closed())
                .setNegativeButton(args.getString("bundle_extra_btn3"), (dialog, which) -> closed())
                .create();
    }

    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void closed() {
        if (onClosed != null) {
            onClosed.invoke();
        }
    }
}
