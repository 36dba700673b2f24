package playback;

/**
 * Stand-in for media3's ProgressiveMediaPeriod as a loading callback target (served, but
 * package-private in androidx.media3.exoplayer.source): asks its callback to continue loading
 * unless it was released.
 */
public class ProgressiveLoader {

    public interface Callback {
        void onContinueLoading(ProgressiveLoader loader);
    }

    public boolean released;
    public Callback callback;

    public ProgressiveLoader(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        released = true;
    }
}
