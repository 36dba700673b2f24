/*
 * Gson root wrapper whose config key holds the DreiQAudioConfig settings.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

public class PlaylistConfiguration {

    @SerializedName("config")
    public DreiQAudioConfig config;

}
