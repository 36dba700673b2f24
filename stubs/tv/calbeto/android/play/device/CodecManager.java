package tv.calbeto.android.play.device;

/**
 * Stand-in for the player SDK's CodecManager (the SDK is not served): the image format the SDK's
 * image URLs use.
 */
public class CodecManager {

    private static CodecManager instance;

    public static CodecManager getInstance() {
        if (instance == null) {
            instance = new CodecManager();
        }
        return instance;
    }

    /** File extension of the thumbnails the media API serves. */
    public String getImageFormat() {
        return "jpg";
    }
}
