/*
 * Gson-mapped holder for the maxItems limit under the recentlyHeard key.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

public class RecentlyHeard {

    @SerializedName("maxItems")
    public Integer maxItems;

}
