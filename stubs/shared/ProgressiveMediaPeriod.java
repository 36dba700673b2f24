package shared;

import androidx.media3.extractor.SeekMap;

/**
 * Stand-in for media3's ProgressiveMediaPeriod as its seek-map step sees it (served, but
 * package-private): the seek map and what follows from it (duration, live, data type), and
 * finishing preparation once.
 */
public class ProgressiveMediaPeriod {

    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public SeekMap seekMap;
    public Object icyHeaders;
    public long durationUs = -9223372036854775807L;
    public boolean isLengthKnown;
    public boolean isLive;
    public int dataType = 1;
    public final Listener listener;
    public boolean prepared;

    public ProgressiveMediaPeriod(Listener listener) {
        this.listener = listener;
    }

    public void maybeFinishPrepare() {
        if (!prepared && seekMap != null) {
            prepared = true;
        }
    }
}
