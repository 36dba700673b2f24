/*
 * Wraps PlaylistStore so per-user playlists can be loaded and saved by user id, and so wiping
 * every stored playlist can run as an RxJava Completable.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

internal class PlaylistCache(private val playlistStore: PlaylistStore) {

    fun clear(): Completable {
        // Nothing is cleared until subscription, and each subscription clears again; if the
        // store's clear throws, the subscriber gets onError instead of onComplete.
        return Completable.create { subscriber -> run { playlistStore.clear(); subscriber.onComplete() } }
    }

    fun load(userId: String): Playlists? = playlistStore.loadUserPlaylist(userId)

    fun save(userId: String, playlists: Playlists) = playlistStore.saveUserPlaylist(userId, playlists)

    companion object {
        /** The body of clear(): the store is emptied, then the subscriber completes. */
        @JvmStatic
        fun clearAndNotify(cache: PlaylistCache, subscriber: CompletableEmitter) {
            cache.playlistStore.clear()
            subscriber.onComplete()
        }
    }

}
