package ec;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.Comparator;

import audio.AudioPlayerManager;

/**
 * Orders playlist items as they come after the current item: the current item and those behind
 * it first, in playlist order, then the ones before it.
 */
public final class PlaylistOrderComparator implements Comparator<PlaylistItem> {
    public final AudioPlayerManager manager;

    public PlaylistOrderComparator(AudioPlayerManager manager) {
        this.manager = manager;
    }

    private int rank(PlaylistItem item) {
        int size = manager.mainPlaylistItems.size();
        int current = manager.currentItem != null ? manager.mainPlaylistItems.indexOf(manager.currentItem) : -1;
        int index = manager.mainPlaylistItems.indexOf(item);
        return current < 0 || index >= current ? index : index + size;
    }

    @Override
    public int compare(PlaylistItem first, PlaylistItem second) {
        return Integer.compare(rank(first), rank(second));
    }
}
