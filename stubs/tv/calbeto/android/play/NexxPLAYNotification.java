package tv.calbeto.android.play;

import java.util.Map;

import tv.calbeto.android.play.player.IPlayer;

/**
 * Stand-in for the player SDK's NexxPLAYNotification (the SDK is not served): what NexxPLAY
 * reports to the app.
 */
public final class NexxPLAYNotification {

    private NexxPLAYNotification() {
    }

    public interface Listener {
        void onPlayerError(String errorType, String errorMessage);

        void onPlayerEvent(IPlayerEvent event);

        void onFullScreen(boolean fullScreen);

        void onPlayerStateChanged(boolean playWhenReady, IPlayer.State state);
    }

    /** One player event: its name (an enums.Event name), the media it concerns, and its data. */
    public interface IPlayerEvent {
        String getEvent();

        Map<String, Object> getBody();

        Object getData();
    }
}
