/*
 * Declares the player contract: preparing and controlling playback, seeking, speed, captions,
 * volume and control buttons, with listeners that receive state changes, errors, control events
 * and full-screen requests.
 */
package tv.calbeto.android.play.player;

import android.content.Context;

import androidx.media3.common.Format;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.player.player_info.IVolume;

/**
 * Stand-in for the player SDK's IPlayer (the SDK is not served): the interface ExoPlayerAdapter
 * implements, with the members it overrides.
 */
public interface IPlayer {

    enum State { IDLE, PREPARING, BUFFERING, PLAYING, PAUSED, ENDED }

    interface Listener {
        void onError(String errorType, String errorMessage, Exception exception);

        void onPlayerStateChanged(State state);

        void onPlayerControlEvent(Event event, HashMap<String, Object> data);

        void onRequestFullScreen(boolean fullScreen, String requestingActivity);
    }

    long getCurrentPosition_ms();

    State getCurrentState();

    long getDuration();

    Format getVideoFormat();

    IVolume getVolume();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void buttonNextPrevMediaEnabled(boolean enabled);

    void buttonPlayMediaEnabled(boolean enabled);

    void buttonSeekMediaEnabled(boolean enabled);

    void disable();

    void enable();

    Context getContext();

    float getPlaybackSpeed();

    NexxLayout getPlayerControl();

    List<ITextTrack> getTextTracks();

    boolean isFullScreen();

    boolean isPlaying();

    void pause();

    void play();

    void prepare();

    void prepare(Media media, DomainData domainData, PlayMode playMode);

    void prepare(Media media, DomainData domainData, PlayMode playMode, long startPositionInMs);

    void release();

    void resume();

    void seekBy(long milliseconds);

    void seekTo(long milliseconds);

    void setCaptionLanguage(int index, ITextTrack track);

    void setCurrentMediaContent(Media content);

    void setDelay(double seconds);

    void setMute(boolean muted);

    void setPlaybackSpeed(float speed);

    void setUsePreviousPosition(boolean usePreviousPosition);

    void setVolume(float volume);

    void stop();

    void usePreviousPosition();

    void updatePlaybackState();
}
