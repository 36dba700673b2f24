package androidx.media3.session;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class c0_2 implements n_2.c_2 {

  public final class b_2 extends MediaControllerCompat.a_2 {

    public c0_2 e;

  }

  public static final class d_2 {}

  public b_2 d;
  public MediaControllerCompat e;
  
  public c_2 h;

  public Context a;
  public d_2 g;
  public n_2 b;
  public t0_2 c;

  public static final class c_2 {
    public m0_2 a;

    public com.google.common.collect.w_2<androidx.media3.session.a_2> b;

  }

  public MediaBrowserCompat f;

  public final void Q() {
    throw null;
  }

  public final void P(boolean context, d_2 pending) {
    throw null;
  }

  /**
   * Browser connection callback. b() and c() both end in the same call on the n_2 held in field b.
   */
  public final class a_2 extends MediaBrowserCompat.c_2 {
    @Override
    public final void b() {
        c0_2.this.b.a0();
    }
    @Override
    public final void c() {
        c0_2.this.b.a0();
    }
    @Override
    public final void a() {

        c0_2 mediaControllerImpl = c0_2.this;
        MediaBrowserCompat mediaBrowserCompat = mediaControllerImpl.f;
        // The browser may not be set yet. Then no token is handed to O and nothing further
        // happens.
        if (mediaBrowserCompat != null) {
            mediaControllerImpl.O(mediaBrowserCompat.b());
        }
    }
  }

  public final void O(MediaSessionCompat.Token token) {
    throw null;
  }
}
