package tv.calbeto.android.play.offline;

import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * Stand-in for the player SDK's OfflineMediaEntry (the SDK is not served): one downloaded media,
 * with its local file and the media data needed to play it offline.
 */
public class OfflineMediaEntry {

    private final String reference;
    private final int mediaId;
    private final String provider;
    private final String localFilename;
    private final MediaResult mediaResult;

    public OfflineMediaEntry(String reference, int mediaId, String provider, String localFilename, MediaResult mediaResult) {
        this.reference = reference;
        this.mediaId = mediaId;
        this.provider = provider;
        this.localFilename = localFilename;
        this.mediaResult = mediaResult;
    }

    public String getReference() {
        return reference;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getProvider() {
        return provider;
    }

    /** File name in the app's private files folder. */
    public String getLocalFilename() {
        return localFilename;
    }

    public MediaResult getMediaResult() {
        return mediaResult;
    }

    JSONObject toJson() throws JSONException {
        MediaResult.ImageData images = mediaResult.getImagedata();
        return new JSONObject()
                .put("reference", reference)
                .put("mediaId", mediaId)
                .put("provider", provider)
                .put("localFilename", localFilename)
                .put("thumb", images.getThumb())
                .put("thumbABT", images.getThumbABT())
                .put("thumb_action", images.getThumb_action());
    }

    static OfflineMediaEntry fromJson(JSONObject json) {
        MediaResult result = new MediaResult(
                new MediaResult.ImageData(json.optString("thumb"), json.optString("thumbABT"), json.optString("thumb_action")),
                new MediaResult.StreamData(json.optString("provider")), null, null);
        return new OfflineMediaEntry(json.optString("reference"), json.optInt("mediaId"), json.optString("provider"),
                json.optString("localFilename"), result);
    }
}
