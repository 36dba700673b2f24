/*
 * Keeps the state a legacy-session controller works with: a context, the owning MediaController, a
 * session token, a compat controller with its callback, a compat browser and a player info holder.
 * The inner browser connection callback drives it. Once connected, it passes the browser's session
 * token to O; on suspension or failure, it releases the MediaController in b.
 */
package androidx.media3.session;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class c0_2 {

  public final class b_2 extends MediaControllerCompat.Callback {

    /**
     * Points back to the owning object. e0_2 reads the MediaController through it as e.b.
     */
    public c0_2 e;

  }

  public static final class d_2 {}

  public b_2 d;
  public MediaControllerCompat e;
  
  public c_2 h;

  public Context a;
  public d_2 g;
  public MediaController b;
  public SessionToken c;

  public static final class c_2 {
    public PlayerInfo a;

    /** The item the player info points at, for code outside this package. */
    public androidx.media3.common.MediaItem currentMediaItem() {
      return a.getCurrentMediaItem();
    }

    public com.google.common.collect.ImmutableList<androidx.media3.session.a_2> b;

  }

  public MediaBrowserCompat f;

  public final void Q() {
    throw null;
  }

  public final void P(boolean context, d_2 pending) {
    throw null;
  }

  /**
   * Browser connection callback. Suspension and failure both release the controller held in field b.
   */
  public final class a_2 extends MediaBrowserCompat.ConnectionCallback {
    @Override
    public final void onConnectionSuspended() {
        c0_2.this.b.release();
    }
    @Override
    public final void onConnectionFailed() {
        c0_2.this.b.release();
    }
    @Override
    public final void onConnected() {

        c0_2 mediaControllerImpl = c0_2.this;
        MediaBrowserCompat mediaBrowserCompat = mediaControllerImpl.f;
        // The token is read only when a browser is set; otherwise onConnected does nothing.
        if (mediaBrowserCompat != null) {
            mediaControllerImpl.O(mediaBrowserCompat.getSessionToken());
        }
    }
  }

  public final void O(MediaSessionCompat.Token token) {
    throw null;
  }
}
