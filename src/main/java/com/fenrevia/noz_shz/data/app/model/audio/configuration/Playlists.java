/*
 * Gson-mapped pair of settings objects for the main and recently heard playlists, each carrying a
 * maxItems limit.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

public class Playlists {

    @SerializedName("main")
    public Main main;

    @SerializedName("recentlyHeard")
    public RecentlyHeard recentlyHeard;

}
