package tv.calbeto.android.play.enums;

/**
 * Stand-in for the player SDK's PlayMode (the SDK is not served): the kinds of playback the SDK
 * player starts.
 */
public enum PlayMode {
    video,
    audio,
    audiolist,
    audioalbum,
    radio,
    live;

    /** Live video and radio streams have no fixed length. */
    public static boolean isLive(PlayMode playMode) {
        return playMode == live || playMode == radio;
    }

    /** The mode named by a start call ("audio", "video", ...); video when the name is unknown. */
    public static PlayMode fromName(String name) {
        for (PlayMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return video;
    }
}
