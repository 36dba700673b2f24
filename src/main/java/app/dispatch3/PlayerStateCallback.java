/*
 * Forwards a stored analytics event time to an AnalyticsListener as one of four player events
 * chosen by kind: 0 is DRM session released, 1 is seek started, 2 is DRM keys restored.
 */
package app.dispatch3;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class PlayerStateCallback implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime target;

    public PlayerStateCallback(AnalyticsListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.target = eventTime;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
                AnalyticsListener.EventTime eventTime = this.target;
                mediaItemListener.onDrmSessionReleased(eventTime);
                return;
            }
            case 1: {
                AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
                AnalyticsListener.EventTime eventTime = this.target;
                mediaItemListener.onSeekStarted(eventTime);
                return;
            }
            case 2: {
                AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
                AnalyticsListener.EventTime eventTime = this.target;
                mediaItemListener.onDrmKeysRestored(eventTime);
                return;
            }
            // Any other kind, negative ones included, reports the player as released.
            default: {
                AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
                AnalyticsListener.EventTime eventTime = this.target;
                mediaItemListener.onPlayerReleased(eventTime);
                return;
            }
        }
    }
}
