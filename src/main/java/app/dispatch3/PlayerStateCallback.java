package app.dispatch3;

import util.ListenerSet;

/**
 * Each kind sends one argument-free event: 0 is DRM session released, 1 is seek started and 2 is
 * DRM keys restored. Any other kind reports that the player was released.
 */
public final class PlayerStateCallback implements ListenerSet.Event {
    public final int kind;
    public final MediaItemListener.EventTime target;

    public PlayerStateCallback(MediaItemListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.target = eventTime;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                MediaItemListener mediaItemListener = (MediaItemListener) obj;
                MediaItemListener.EventTime eventTime = this.target;
                mediaItemListener.onDrmSessionReleased(eventTime);
                return;
            }
            case 1: {
                MediaItemListener mediaItemListener = (MediaItemListener) obj;
                MediaItemListener.EventTime eventTime = this.target;
                mediaItemListener.onSeekStarted(eventTime);
                return;
            }
            case 2: {
                MediaItemListener mediaItemListener = (MediaItemListener) obj;
                MediaItemListener.EventTime eventTime = this.target;
                mediaItemListener.onDrmKeysRestored(eventTime);
                return;
            }
            default: {
                MediaItemListener mediaItemListener = (MediaItemListener) obj;
                MediaItemListener.EventTime eventTime = this.target;
                mediaItemListener.onPlayerReleased(eventTime);
                return;
            }
        }
    }
}
