/*
 * Gson-mapped holder for one maxItems limit, read from the playlists' main entry.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

public class Main {

    @SerializedName("maxItems")
    public Integer maxItems;

}
