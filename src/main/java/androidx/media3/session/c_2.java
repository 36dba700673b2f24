package androidx.media3.session;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Player;

/**
 * Bundle form of session state. toBundle() reads c, e, f, g and i without null checks, so they
 * must be non-null. d and h may be null.
 */
public final class c_2 implements Bundleable {

  public final int a;
  public final g_2 c;
  public final p0_2 e;
  public final PendingIntent d;
  
  public final Player.Commands f;
  
  public final Player.Commands g;
  
  public final Bundle h;
  public final m0_2 i;

  public c_2(
      int sessionVersion,
      g_2 sessionInterface,
      PendingIntent sessionActivity,
      p0_2 sessionCommands,
      Player.Commands availableSessionCommands,
      Player.Commands availablePlayerCommands,
      Bundle tokenExtras,
      m0_2 state) {

    this.a = sessionVersion;
    this.c = sessionInterface;
    this.e = sessionCommands;
    this.f = availableSessionCommands;
    this.d = sessionActivity;
    this.g = availablePlayerCommands;
    this.h = tokenExtras;
    this.i = state;
  }

  /** Bundle keys are the field indices written in base 36. */
  public static String a(int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(a(0), a);
    // The session interface travels as a binder under key "1".
    support.BundleBinders.putBinder(bundle, a(1), c.asBinder());
    bundle.putParcelable(a(2), d);
    bundle.putBundle(a(3), e.toBundle());
    bundle.putBundle(a(4), f.toBundle());
    bundle.putBundle(a(5), g.toBundle());
    bundle.putBundle(a(6), h);
    // Each flag is set when the command is missing from either command set.
    boolean commandGetTimelineIsAvailable =
        g.a(17) && f.a(17);
    boolean commandGetCurrentMediaItemIsAvailable =
        g.a(18) && f.a(18);
    boolean commandGetMetadataIsAvailable =
        g.a(28) && f.a(28);
    // Arguments are negated. For example, when command 18 is in both sets, the second argument is
    // false.
    Bundle playerStateBundle = i.i(
      !commandGetTimelineIsAvailable, !commandGetCurrentMediaItemIsAvailable, !commandGetMetadataIsAvailable);
    // The state written here depends on the command sets, not only on i.
    bundle.putBundle(a(7), playerStateBundle);
    return bundle;
  }

  public static final creators.SessionStateCreator j = creators.SessionStateCreator.INSTANCE;
}
