package androidx.tvprovider.media.tv;

import android.net.Uri;

/**
 * Plain stand-in for androidx.tvprovider's TvContractCompat (androidx.tvprovider is not served):
 * the content URI of the TV provider's Watch Next programs, which WatchNextHandler writes to.
 */
public final class TvContractCompat {

    public static final String AUTHORITY = "android.media.tv";

    private TvContractCompat() {
    }

    public static final class WatchNextPrograms {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/watch_next_program");

        private WatchNextPrograms() {
        }
    }
}
