package app.dispatch3;

import androidx.media3.common.Player;

import concurrent.DirectExecutor;
import concurrent.ResultFuture;
import util.Checks;
import util.ListenerSet;
import util.PlayerCallback;

/**
 * The fields mean different things per interface. As a listener event, owner is the event time and
 * index is the discontinuity reason. In accept(), owner is cast to a session controller and index
 * is passed on unchanged.
 */
public final class PositionCallback implements ListenerSet.Event, PlayerCallback {
    public final androidx.media3.common.d_2 firstPosition;
    public final int index;
    public final Object owner;
    public final Object secondPosition;

    public PositionCallback(MediaItemListener.EventTime eventTime, int index, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.owner = eventTime;
        this.index = index;
        this.firstPosition = oldPosition;
        this.secondPosition = newPosition;
    }

    @Override // util.PlayerCallback
    public final void accept(Object obj) {
        androidx.media3.session.a0_2 controller = (androidx.media3.session.a0_2) this.owner;
        int index = this.index;
        androidx.media3.session.n_2.b_2 listener = (androidx.media3.session.n_2.b_2) obj;
        androidx.media3.session.n_2 mediaController = controller.a;
        ResultFuture future = listener.e();
        // A null future fails here, before any completion listener is attached.
        Checks.checkNotNull(future, "ControllerCallback#onCustomCommand() must not return null");
        // The completion listener runs directly on whichever thread completes the future.
        future.addListener(new androidx.media3.session.w_2(controller, future, index), DirectExecutor.INSTANCE);
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        MediaItemListener.EventTime eventTime = (MediaItemListener.EventTime) this.owner;
        int reason = this.index;
        Player.PositionInfo oldPosition = (Player.PositionInfo) this.firstPosition;
        Player.PositionInfo newPosition = (Player.PositionInfo) this.secondPosition;
        MediaItemListener mediaItemListener = (MediaItemListener) obj;
        // Both overloads are called, the reason-only form first.
        mediaItemListener.onPositionDiscontinuity(eventTime, reason);
        mediaItemListener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }
}
