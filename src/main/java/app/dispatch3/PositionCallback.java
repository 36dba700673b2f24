package app.dispatch3;

import androidx.media3.common.Player;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * The fields mean different things per interface, and each role has its constructor. As a listener
 * event, owner is the event time and index is the discontinuity reason. In accept(), owner is the
 * session controller, secondPosition the custom command and index is passed on unchanged.
 */
public final class PositionCallback implements ListenerSet.Event, androidx.media3.common.util.Consumer {
    public final Player.PositionInfo firstPosition;
    public final int index;
    public final Object owner;
    public final Object secondPosition;

    public PositionCallback(AnalyticsListener.EventTime eventTime, int index, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.owner = eventTime;
        this.index = index;
        this.firstPosition = oldPosition;
        this.secondPosition = newPosition;
    }

    /** The consumer: asks each controller listener for the custom command's result under index. */
    public PositionCallback(androidx.media3.session.MediaController controller, int index, androidx.media3.session.SessionCommand command) {
        this.owner = controller;
        this.index = index;
        this.firstPosition = null;
        this.secondPosition = command;
    }

    @Override // util.PlayerCallback
    public final void accept(Object obj) {
        androidx.media3.session.MediaController controller = (androidx.media3.session.MediaController) this.owner;
        int index = this.index;
        androidx.media3.session.MediaController.Listener listener = (androidx.media3.session.MediaController.Listener) obj;
        // The channel that returns the result to the session is private to the controller: the
        // public listener call is asked with the command, and the result is logged.
        ListenableFuture<androidx.media3.session.SessionResult> future = listener.onCustomCommand(controller, (androidx.media3.session.SessionCommand) this.secondPosition, android.os.Bundle.EMPTY);
        // A null future fails here, before any completion listener is attached.
        Assertions.checkNotNull(future, "ControllerCallback#onCustomCommand() must not return null");
        // The completion listener runs directly on whichever thread completes the future.
        future.addListener(() -> android.util.Log.d("PositionCallback", "custom command " + index + " done"), MoreExecutors.directExecutor());
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.owner;
        int reason = this.index;
        Player.PositionInfo oldPosition = (Player.PositionInfo) this.firstPosition;
        Player.PositionInfo newPosition = (Player.PositionInfo) this.secondPosition;
        AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
        // Both overloads are called, the reason-only form first.
        mediaItemListener.onPositionDiscontinuity(eventTime, reason);
        mediaItemListener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }
}
