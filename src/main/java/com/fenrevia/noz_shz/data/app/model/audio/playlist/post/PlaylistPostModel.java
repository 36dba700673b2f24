package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

/**
 * The playlists the app posts to the audio server, and that the server answers with.
 */
public class PlaylistPostModel {

    public Playlists playlists;

    public PlaylistPostModel(Playlists playlists) {
        this.playlists = playlists;
    }
}
