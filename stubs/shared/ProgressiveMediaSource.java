package shared;

/**
 * Stand-in for media3's ProgressiveMediaSource as the listener of its period (served, but the
 * listener interface is package-private there): keeps the latest source info.
 */
public class ProgressiveMediaSource implements ProgressiveMediaPeriod.Listener {

    public long durationUs = -9223372036854775807L;
    public boolean isSeekable;
    public boolean isLive;

    @Override
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
        this.isLive = isLive;
    }
}
