package drm;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * Stand-in for media3's DrmSessionEventListener as the app's bundled code posts its events
 * (served, but the posted event bodies are private there): a listener told of a DRM event for one
 * window and period, and the dispatcher that knows that window and period.
 */
public interface DrmEventListener {

    void notifyEvent(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    class EventDispatcher {
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;

        public EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }
    }
}
