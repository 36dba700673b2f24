/*
 * Passes broadcasts whose action is "playlist_updated" to the listener's onPlaylistUpdated and
 * ignores any other action.
 */
package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the "playlist_updated" broadcast of the audio player to its listener.
 */
public final class PlayerEventReceiver extends BroadcastReceiver {
    public final PlayerListener listener;

    public PlayerEventReceiver(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action counts as no match.
        if ("playlist_updated".equals(intent.getAction())) {
            listener.onPlaylistUpdated();
        }
    }
}
