/*
 * Builds a one-button dialog with the sticky player hint; confirming writes the preference flag
 * synchronously through the app component.
 */
package tooltip;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrevia.noz_shz.App;

import de.dk.newsapp.R;

/**
 * Tells once how the sticky mini player works; once confirmed it is not shown again
 * ("Audio.StickyPlayer.Tooltip").
 */
public class StickyPlayerTooltipDialog extends DialogFragment {
    public static final String TAG = "StickyPlayerTooltipDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the OK button writes the flag, so a dialog closed with back or an outside tap
        // stores nothing.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.sticky_player_tooltip)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> App.instance.getComponent()
                        .getSharedPreferencesModule().putBooleanSynchronously("Audio.StickyPlayer.Tooltip", true))
                .create();
    }
}
