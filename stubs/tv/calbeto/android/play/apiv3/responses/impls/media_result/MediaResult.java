/*
 * Holds the parts of a media API result that callers read: thumb images, stream provider, parent
 * series and episode and season numbers, all fixed by the constructor, plus protection data that
 * every instance creates for itself.
 */
package tv.calbeto.android.play.apiv3.responses.impls.media_result;

/**
 * Stand-in for the player SDK's MediaResult (the SDK is not served): the parts of a media API
 * result the SDK files read.
 */
public class MediaResult {

    private final ImageData imagedata;
    private final ProtectionData protectiondata = new ProtectionData();
    private final StreamData streamdata;
    private final ParentMedia parentMedia;
    private final General general;

    public MediaResult(ImageData imagedata, StreamData streamdata, ParentMedia parentMedia, General general) {
        this.imagedata = imagedata;
        this.streamdata = streamdata;
        this.parentMedia = parentMedia;
        this.general = general;
    }

    public ImageData getImagedata() {
        return imagedata;
    }

    public ProtectionData getProtectiondata() {
        return protectiondata;
    }

    public StreamData getStreamdata() {
        return streamdata;
    }

    public ParentMedia getParentMedia() {
        return parentMedia;
    }

    public General getGeneral() {
        return general;
    }

    public static class ImageData {
        private final String thumb;
        private final String thumbABT;
        private final String thumb_action;

        public ImageData(String thumb, String thumbABT, String thumb_action) {
            this.thumb = thumb;
            this.thumbABT = thumbABT;
            this.thumb_action = thumb_action;
        }

        public String getThumb() {
            return thumb;
        }

        public String getThumbABT() {
            return thumbABT;
        }

        public String getThumb_action() {
            return thumb_action;
        }

        /** 1 when a larger variant of the thumb exists on the image server. */
        public int getThumb_hasXL() {
            return 0;
        }

        public int getThumb_hasX2() {
            return 0;
        }

        public int getThumb_hasX3() {
            return 0;
        }
    }

    public static class ProtectionData {
        /** "drm" for protected streams; empty otherwise. */
        public String method = "";
    }

    public static class StreamData {
        private final String remoteProvider;

        public StreamData(String remoteProvider) {
            this.remoteProvider = remoteProvider;
        }

        public String getRemoteProvider() {
            return remoteProvider;
        }
    }

    public static class ParentMedia {
        private final Series series;

        public ParentMedia(Series series) {
            this.series = series;
        }

        public Series getSeries() {
            return series;
        }
    }

    public static class Series {
        private final long gid;
        private final String title;
        private final String thumb;

        public Series(long gid, String title, String thumb) {
            this.gid = gid;
            this.title = title;
            this.thumb = thumb;
        }

        public long getGID() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }
    }

    public static class General {
        private final int episode;
        private final int season;

        public General(int episode, int season) {
            this.episode = episode;
            this.season = season;
        }

        public int getEpisode() {
            return episode;
        }

        public int getSeason() {
            return season;
        }
    }

    /** A media connected to this one (e.g. its audio version). */
    public static class ConnectedMedia {
        /** What happened to a connected media. */
        public static class ConnectedEvent {
            public final String type;

            public ConnectedEvent(String type) {
                this.type = type;
            }
        }
    }
}
