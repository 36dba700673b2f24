/*
 * Immutable holder for a session command, a result code, an extra int, a message, an extras Bundle
 * and an enabled flag, which toBundle writes into a Bundle keyed by field index.
 */
package androidx.media3.session;

import android.os.Bundle;

public final class a_2 {

  public final SessionCommand a;

  public final int c;

  public final int d;

  public final CharSequence e;

  public final Bundle f;

  public final boolean g;

  public a_2(
      final SessionCommand sessionCommand,
      final int resultCode,
      final int extra,
      final CharSequence message,
      final Bundle extras,
      final boolean enabled
  ) {
    this.a = sessionCommand;
    this.c = resultCode;
    this.d = extra;
    this.e = message;
    // The extras are copied into a fresh Bundle, so keys the caller adds or removes later do not
    // reach this object.
    this.f = new Bundle(extras);
    this.g = enabled;
  }

  /** Bundle keys are the field indices written in base 36. */
  public static String a(final int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    // With no command, key "0" is left out rather than stored as null.
    if (a != null) {
      bundle.putBundle(a(0), a.toBundle());
    }
    bundle.putInt(a(1), c);
    bundle.putInt(a(2), d);
    bundle.putCharSequence(a(3), e);
    bundle.putBundle(a(4), f);
    bundle.putBoolean(a(5), g);
    return bundle;
  }
}
