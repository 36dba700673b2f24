/*
 * Keeps each user's playlists as one JSON string in a private SharedPreferences file, keyed by
 * user id. Saving serializes through JsonModule, loading parses the stored string back, and clear
 * drops all users' entries together.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import android.content.Context
import android.content.SharedPreferences
import com.fenrevia.noz_shz.component.module.JsonModule
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import timber.log.Timber

internal class PlaylistStore(context: Context, private val jsonModule: JsonModule) {

    private val applicationContext: Context = context.applicationContext

    /**
     * All users share this one file; only the key separates them.
     */
    private val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences("com_fenrevia_noz_shz_shared_preferences_playlist", Context.MODE_PRIVATE)

    fun loadUserPlaylist(userId: String): Playlists? =
        run { Timber.d("getUserPlaylist: $userId"); jsonModule.fromJson(
            sharedPreferences.getString(userId, null), Playlists::class.java) }

    fun saveUserPlaylist(userId: String, playlists: Playlists) =
        run { Timber.d("saveUserPlaylist: $userId"); sharedPreferences.edit().putString(userId, jsonModule.toJson(playlists)).apply() }

    fun clear() = sharedPreferences.edit().clear().apply()

}
