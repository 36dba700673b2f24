package tv.calbeto.android.play.logic;

import android.support.v4.media.session.MediaSessionCompat;

import tv.calbeto.android.play.enums.PlayMode;

/**
 * Stand-in for the player SDK's GlobalPlayerSettings (the SDK is not served): the state shared by
 * all player parts of the process.
 */
public class GlobalPlayerSettings {

    private static GlobalPlayerSettings instance;

    public boolean isFullScreen = false;
    public boolean isAlwaysFullscreen = false;
    public boolean payPreview = false;
    public boolean dvrMode = false;
    public PlayMode playMode = PlayMode.video;
    public final AdsSettings adsSettings = new AdsSettings();
    /** One media session for every player of the process; created by the first player. */
    public MediaSessionCompat globalMediaSession = null;

    public static GlobalPlayerSettings getInstance() {
        if (instance == null) {
            instance = new GlobalPlayerSettings();
        }
        return instance;
    }

    /** A live stream played with its time-shift window. */
    public boolean isDVRMode() {
        return PlayMode.isLive(playMode) && dvrMode;
    }

    public static class AdsSettings {
        /** True while an IMA ad plays. */
        public boolean imaPlaying = false;
    }
}
