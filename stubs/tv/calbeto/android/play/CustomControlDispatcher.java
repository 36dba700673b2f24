package tv.calbeto.android.play;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

/**
 * Stand-in for the player SDK's CustomControlDispatcher (the SDK is not served): the commands the
 * playback notification hands to the player. Each returns whether it was dispatched.
 */
public interface CustomControlDispatcher {
    boolean dispatchFastForward(Player player);

    boolean dispatchRewind(Player player);

    boolean dispatchNext(Player player);

    boolean dispatchPrepare(Player player);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSetRepeatMode(Player player, int repeatMode);

    boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

    boolean dispatchNext();

    boolean dispatchPrevious();

    boolean dispatchPrevious(Player player);

    boolean dispatchStop(Player player, boolean reset);

    boolean isFastForwardEnabled();

    boolean isRewindEnabled();

    boolean dispatchSetPlaybackParameters(Player player, PlaybackParameters playbackParameters);
}
