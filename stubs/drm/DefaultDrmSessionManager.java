package drm;

import android.os.Looper;

import androidx.media3.common.Format;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for media3's DefaultDrmSessionManager as its preacquire step sees it (served, but its
 * prepare count, playback looper, session acquisition and preacquired references are private): a
 * session per format, acquired while the manager is prepared.
 */
public class DefaultDrmSessionManager {

    public int prepareCallsCount;
    public Looper playbackLooper;
    public final Set<PreacquiredSessionReference> preacquiredSessionReferences = new HashSet<>();

    public void prepare(Looper playbackLooper) {
        this.playbackLooper = playbackLooper;
        prepareCallsCount++;
    }

    public Session acquireSession(Looper looper, DrmEventListener.EventDispatcher eventDispatcher, Format format, boolean shouldReportAcquire) {
        return new Session(format, eventDispatcher);
    }

    /** A DRM session for one format. */
    public static class Session {
        public final Format format;
        public final DrmEventListener.EventDispatcher eventDispatcher;

        Session(Format format, DrmEventListener.EventDispatcher eventDispatcher) {
            this.format = format;
            this.eventDispatcher = eventDispatcher;
        }
    }

    /** A session acquired ahead of playback, until it is released. */
    public static class PreacquiredSessionReference {
        public final DefaultDrmSessionManager this$0;
        public final DrmEventListener.EventDispatcher eventDispatcher;
        public Session session;
        public boolean isReleased;

        public PreacquiredSessionReference(DefaultDrmSessionManager manager, DrmEventListener.EventDispatcher eventDispatcher) {
            this.this$0 = manager;
            this.eventDispatcher = eventDispatcher;
        }

        public void release() {
            isReleased = true;
            this$0.preacquiredSessionReferences.remove(this);
        }
    }
}
