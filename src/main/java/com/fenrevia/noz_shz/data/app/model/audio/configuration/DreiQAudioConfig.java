/*
 * Gson-mapped holder for audio settings: numeric limits and timeouts, user-facing feedback texts
 * and the nested Playlists settings, each filled from the JSON key named in its annotation.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

public class DreiQAudioConfig {

    @SerializedName("_comment")
    public String comment;

    @SerializedName("saveInSdn")
    public Integer saveInSdn;

    @SerializedName("localCacheTime")
    public Integer localCacheTime;

    @SerializedName("openStickyPlayerPlaylistAge")
    public Integer openStickyPlayerPlaylistAge;

    @SerializedName("feedbackPlaylistNotLoggedIn")
    public String feedbackPlaylistNotLoggedIn;

    @SerializedName("feedbackContentCannotBePlayed")
    public String feedbackContentCannotBePlayed;

    @SerializedName("playlistFullText")
    public String playlistFullText;

    @SerializedName("playlists")
    public Playlists playlists;

    /**
     * The JSON key starts with a digit, which a Java identifier cannot, so the annotation maps it
     * onto this underscore-prefixed field.
     */
    @SerializedName("3qRequestTimeout")
    public Integer _3qRequestTimeout;

}
