package tv.calbeto.android.play.control;

import android.view.View;

/**
 * Stand-in for the player SDK's list of coming items (the SDK is not served): only its click
 * listener type is used.
 */
public final class NextItemAdapter {

    private NextItemAdapter() {
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
