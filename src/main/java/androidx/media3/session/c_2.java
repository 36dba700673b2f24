package androidx.media3.session;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.media3.common.Player;

import androidx.core.app.BundleCompat;

/**
 * Bundle form of session state. toBundle() reads c, e, f, g and i without null checks, so they
 * must be non-null. d and h may be null.
 */
public final class c_2 {

  public final int a;
  public final IMediaSession c;
  public final SessionCommands e;
  public final PendingIntent d;
  
  public final Player.Commands f;
  
  public final Player.Commands g;
  
  public final Bundle h;
  public final PlayerInfo i;

  public c_2(
      int sessionVersion,
      IMediaSession sessionInterface,
      PendingIntent sessionActivity,
      SessionCommands sessionCommands,
      Player.Commands availableSessionCommands,
      Player.Commands availablePlayerCommands,
      Bundle tokenExtras,
      PlayerInfo state) {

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

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(a(0), a);
    // The session interface travels as a binder under key "1".
    BundleCompat.putBinder(bundle, a(1), c.asBinder());
    bundle.putParcelable(a(2), d);
    bundle.putBundle(a(3), e.toBundle());
    bundle.putBundle(a(4), f.toBundle());
    bundle.putBundle(a(5), g.toBundle());
    bundle.putBundle(a(6), h);
    // Each flag is set when the command is missing from either command set.
    boolean commandGetTimelineIsAvailable =
        g.contains(17) && f.contains(17);
    boolean commandGetCurrentMediaItemIsAvailable =
        g.contains(18) && f.contains(18);
    boolean commandGetMetadataIsAvailable =
        g.contains(28) && f.contains(28);
    // What a command missing from either set guards is left out: for example, without command 17
    // in both sets the timeline is not written.
    Bundle playerStateBundle = i.filterByAvailableCommands(
      MediaUtils.intersect(f, g), false, false).toBundleInProcess();
    // The state written here depends on the command sets, not only on i.
    bundle.putBundle(a(7), playerStateBundle);
    return bundle;
  }
}
