package com.fenrevia.noz_shz.data.app.model.audio.playlist;

/**
 * The user's two playlists: the main one and the recently heard items.
 */
public class Playlists {

    public SinglePlaylist main;

    public SinglePlaylist recentlyHeard;

    public Playlists(SinglePlaylist main, SinglePlaylist recentlyHeard) {
        this.main = main;
        this.recentlyHeard = recentlyHeard;
    }
}
