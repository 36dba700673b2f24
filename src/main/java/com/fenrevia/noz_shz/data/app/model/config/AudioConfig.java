package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Bound from the config's "audio" list; the app reads the first entry.
 */
public class AudioConfig {

    public boolean showAudioPlayer;

    public boolean downloadPlaylist;

    public boolean showPlaylist;

    public boolean showPlaylistIcon;

    public String threeQDomainId;

    public String projectId;
}
