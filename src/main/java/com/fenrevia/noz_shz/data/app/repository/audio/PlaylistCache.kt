package com.fenrevia.noz_shz.data.app.repository.audio

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists

internal class PlaylistCache(private val playlistStore: PlaylistStore) {

    fun clear(): ze.b_2 {
        // The store is cleared inside the callback, before the subscriber's b() is called.
        return ze.b_2.c { subscriber -> run { playlistStore.clear(); (subscriber as if_.a_2.a_3).b() } }
    }

    fun load(userId: String): Playlists? = playlistStore.loadUserPlaylist(userId)

    fun save(userId: String, playlists: Playlists) = playlistStore.saveUserPlaylist(userId, playlists)

}
