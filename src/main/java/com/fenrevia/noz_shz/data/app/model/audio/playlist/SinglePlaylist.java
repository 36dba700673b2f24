package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * One playlist of the user; lastModified is the time of its last change, 0 when unset.
 */
public class SinglePlaylist {

    public List<PlaylistItem> items;

    public double lastModified;

    public SinglePlaylist(List<PlaylistItem> items, double lastModified) {
        this.items = items;
        this.lastModified = lastModified;
    }

    public static SinglePlaylist getEmptySinglePlaylist() {
        return new SinglePlaylist(new ArrayList<>(), 0.0);
    }
}
