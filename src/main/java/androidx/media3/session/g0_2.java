package androidx.media3.session;

import java.lang.ref.WeakReference;

public final class g0_2 extends f_2.a_2 {

  public static final int d;

  /**
   * Weakly held, so this never keeps the controller alive and can read null.
   */
  public WeakReference<a0_2> c;

  static {
    // Always 0.
    d = 0;
  }

  public interface a_2<T extends a0_2> {
    void d(T controller);
  }

}
