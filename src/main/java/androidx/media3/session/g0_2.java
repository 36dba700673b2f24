package androidx.media3.session;

import java.lang.ref.WeakReference;

public final class g0_2 {

  public static final int d;

  /**
   * Weakly held, so this never keeps the controller alive and can read null.
   */
  public WeakReference<MediaControllerImplBase> c;

  static {
    // Always 0.
    d = 0;
  }

  public interface a_2<T extends MediaControllerImplBase> {
    void d(T controller);
  }

  /**
   * Runs the controller's own handler for commands that changed in the session, for controller
   * tasks written outside this package (they can't name MediaControllerImplBase).
   */
  public static void onAvailableCommandsChanged(Object controller, SessionCommands sessionCommands,
      androidx.media3.common.Player.Commands playerCommands) {
    ((MediaControllerImplBase) controller).onAvailableCommandsChangedFromSession(sessionCommands, playerCommands);
  }

  /**
   * Hands a connection result to the controller's own handler (it refuses a second result and
   * releases the controller when the session's binder is already gone).
   */
  public static void onConnected(Object controller, c_2 connection) {
    ((MediaControllerImplBase) controller).onConnected(new ConnectionState(
        connection.a, MediaSessionStub.VERSION_INT, connection.c, connection.d,
        com.google.common.collect.ImmutableList.of(), com.google.common.collect.ImmutableList.of(),
        com.google.common.collect.ImmutableList.of(), connection.e, connection.f, connection.g,
        connection.h, android.os.Bundle.EMPTY, connection.i, null));
  }

  /** Hands the session's new extras to the controller's own handler (dropped while disconnected). */
  public static void onExtrasChanged(Object controller, android.os.Bundle extras) {
    ((MediaControllerImplBase) controller).onExtrasChanged(extras);
  }

}
