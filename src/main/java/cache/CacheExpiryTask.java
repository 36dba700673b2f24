package cache;

import audio.AudioPlayerManager;

/**
 * Runs when the audio playlists' local cache time is over (posted by ZenreRiaAction with the
 * manager's localCacheTime): the playlists are brought up to date again.
 */
public final class CacheExpiryTask implements Runnable {

    public static final CacheExpiryTask INSTANCE = new CacheExpiryTask();

    private CacheExpiryTask() {
    }

    @Override
    public void run() {
        AudioPlayerManager.INSTANCE.updatePlaylist();
    }
}
