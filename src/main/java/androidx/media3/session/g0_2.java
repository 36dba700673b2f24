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

}
