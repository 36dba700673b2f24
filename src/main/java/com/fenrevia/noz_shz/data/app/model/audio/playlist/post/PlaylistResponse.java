package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

/**
 * The audio server's answer to a playlist request.
 */
public class PlaylistResponse {

    public Playlists playlists;

    public PlaylistResponse(Playlists playlists) {
        this.playlists = playlists;
    }
}
