package player;

import config.ConfigListener;

/**
 * Told when the playlist or the playing state changed; once the config is loaded the same
 * update runs.
 */
public interface PlayerListener extends ConfigListener {
    void onPlaylistUpdated();

    @Override
    default void onConfigReady() {
        onPlaylistUpdated();
    }
}
