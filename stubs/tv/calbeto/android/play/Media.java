package tv.calbeto.android.play;

import android.net.Uri;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * Stand-in for the player SDK's Media (the SDK is not served): one playable item with the
 * fields the SDK files read. NexxPLAY builds it for a remote reference.
 */
public class Media {

    public enum Protocol { HLS, HTTP, DASH }

    public enum Codec { HEVC, AVC, MP3, OPUS, AAC }

    private final long id;
    private final long globalId;
    private final String remoteReference;
    private final String title;
    private final Uri contentUri;
    private final Protocol protocol;
    private final Codec codec;
    private final MediaResult originalResult;
    private String subtitle = "";
    private String teaser = "";
    private String description = "";
    private String runtime = "";
    private String slug = "";
    private String hash = "";
    private String connector = "";
    private String refnr = "";
    private String preview = "";
    private boolean episode = false;

    public Media(long id, long globalId, String remoteReference, String title, Uri contentUri,
                 Protocol protocol, Codec codec, MediaResult originalResult) {
        this.id = id;
        this.globalId = globalId;
        this.remoteReference = remoteReference;
        this.title = title;
        this.contentUri = contentUri;
        this.protocol = protocol;
        this.codec = codec;
        this.originalResult = originalResult;
    }

    public long getId() {
        return id;
    }

    public long getGlobalId() {
        return globalId;
    }

    public String getRemoteReference() {
        return remoteReference;
    }

    public String getTitle() {
        return title;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Codec getCodec() {
        return codec;
    }

    public MediaResult getOriginalResult() {
        return originalResult;
    }

    public String getThumb() {
        return originalResult.getImagedata().getThumb();
    }

    public String getThumbABT() {
        return originalResult.getImagedata().getThumbABT();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getDescription() {
        return description;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getSlug() {
        return slug;
    }

    public String getHash() {
        return hash;
    }

    public String getConnector() {
        return connector;
    }

    public String getRefnr() {
        return refnr;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isEpisode() {
        return episode;
    }

    /** The text under the title, as the domain's subtitle mode picks it. */
    public String getSecondLine(String subtitleMode) {
        if ("none".equals(subtitleMode)) {
            return "";
        }
        if ("teaser".equals(subtitleMode)) {
            return teaser;
        }
        return subtitle;
    }
}
