package tv.calbeto.android.play;

import tv.calbeto.android.play.player.IPlayer;

/**
 * Stand-in for the player SDK's CurrentPlaybackState (the SDK is not served): a snapshot of the
 * player, times in milliseconds.
 */
public class CurrentPlaybackState {

    private final IPlayer.State state;
    private final long position;
    private final long duration;
    private final String remoteReference;

    public CurrentPlaybackState(IPlayer.State state, long position, long duration, String remoteReference) {
        this.state = state;
        this.position = position;
        this.duration = duration;
        this.remoteReference = remoteReference;
    }

    public IPlayer.State getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public String getRemoteReference() {
        return remoteReference;
    }
}
