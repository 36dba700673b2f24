/*
 * Immutable holder of a command code, a custom action string, a sequence number and an extras
 * Bundle, written by toBundle under keys "0" to "3".
 */
package androidx.media3.session;

import android.os.Bundle;

public final class b_2 {

  public final int a;

  public final String c;

  public final int d;

  public final Bundle e;

  public b_2(int commandCode, String customAction, int sequence, Bundle extras) {
    this.a = commandCode;
    this.c = customAction;
    this.d = sequence;
    // The extras Bundle is kept by reference, not copied.
    this.e = extras;
  }

  /** Bundle keys are the field indices written in base 36. */
  public static String a(int field) {
    return Integer.toString(field, 36);
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(a(0), a);
    bundle.putString(a(1), c);
    bundle.putInt(a(2), d);
    bundle.putBundle(a(3), e);
    return bundle;
  }
}
