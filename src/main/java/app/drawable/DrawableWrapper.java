/*
 * Forwards nearly every Drawable call to one wrapped drawable, so a subclass can override only the
 * behaviour it changes. The wrapper registers itself as the wrapped drawable's callback and
 * re-issues invalidate and schedule requests as its own. Hosts that only know the wrapper
 * therefore still redraw when the inner drawable changes or animates. Bounds and level reach the
 * inner drawable through onBoundsChange and onLevelChange rather than through direct overrides.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Must be non-null before any drawing or query, because the forwarding methods dereference it
     * without checks.
     */
    public Drawable wrappedDrawable;

    /**
     * Sets this wrapper as the new drawable's callback, so the inner drawable's invalidations and
     * scheduling requests come back through this wrapper.
     */
    public DrawableWrapper(Drawable drawable) {
        Drawable previous = this.wrappedDrawable;
        if (previous != null) {
            previous.setCallback(null);
        }
        this.wrappedDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    public void draw(Canvas canvas) {
        this.wrappedDrawable.draw(canvas);
    }

    public final int getChangingConfigurations() {
        return this.wrappedDrawable.getChangingConfigurations();
    }

    public final Drawable getCurrent() {
        return this.wrappedDrawable.getCurrent();
    }

    public final int getIntrinsicHeight() {
        return this.wrappedDrawable.getIntrinsicHeight();
    }

    public final int getIntrinsicWidth() {
        return this.wrappedDrawable.getIntrinsicWidth();
    }

    public final int getMinimumHeight() {
        return this.wrappedDrawable.getMinimumHeight();
    }

    public final int getMinimumWidth() {
        return this.wrappedDrawable.getMinimumWidth();
    }

    public final int getOpacity() {
        return this.wrappedDrawable.getOpacity();
    }

    public final boolean getPadding(Rect rect) {
        return this.wrappedDrawable.getPadding(rect);
    }

    public final int[] getState() {
        return this.wrappedDrawable.getState();
    }

    public final Region getTransparentRegion() {
        return this.wrappedDrawable.getTransparentRegion();
    }

    /**
     * Re-issued on the wrapper itself, so the host invalidates the drawable it actually holds.
     */
    public final void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    /**
     * DrawableCompat covers auto mirroring on platform versions where Drawable itself lacks it.
     */
    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrappedDrawable);
    }

    public final boolean isStateful() {
        return this.wrappedDrawable.isStateful();
    }

    public final void jumpToCurrentState() {
        this.wrappedDrawable.jumpToCurrentState();
    }

    /**
     * Called by the framework when setBounds changes the wrapper's bounds; copying them to the
     * inner drawable keeps both drawing in the same area.
     */
    public final void onBoundsChange(Rect rect) {
        this.wrappedDrawable.setBounds(rect);
    }

    /**
     * Reports whether the inner drawable's appearance changed with the new level, which tells the
     * framework whether to redraw.
     */
    public final boolean onLevelChange(int i) {
        return this.wrappedDrawable.setLevel(i);
    }

    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        scheduleSelf(runnable, when);
    }

    public final void setAlpha(int i) {
        this.wrappedDrawable.setAlpha(i);
    }

    public final void setAutoMirrored(boolean z) {
        DrawableCompat.setAutoMirrored(this.wrappedDrawable, z);
    }

    public final void setChangingConfigurations(int i) {
        this.wrappedDrawable.setChangingConfigurations(i);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.wrappedDrawable.setColorFilter(colorFilter);
    }

    public final void setDither(boolean z) {
        this.wrappedDrawable.setDither(z);
    }

    public final void setFilterBitmap(boolean z) {
        this.wrappedDrawable.setFilterBitmap(z);
    }

    public void setHotspot(float f, float f2) {
        DrawableCompat.setHotspot(this.wrappedDrawable, f, f2);
    }

    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        DrawableCompat.setHotspotBounds(this.wrappedDrawable, i, i2, i3, i4);
    }

    /**
     * Left overridable so subclasses can react to state; the result reports whether the inner
     * drawable changed.
     */
    public boolean setState(int[] stateSet) {
        return this.wrappedDrawable.setState(stateSet);
    }

    public final void setTint(int i) {
        DrawableCompat.setTint(this.wrappedDrawable, i);
    }

    public final void setTintList(ColorStateList colorStateList) {
        DrawableCompat.setTintList(this.wrappedDrawable, colorStateList);
    }

    public final void setTintMode(PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(this.wrappedDrawable, mode);
    }

    public boolean setVisible(boolean z, boolean z2) {
        return super.setVisible(z, z2) || this.wrappedDrawable.setVisible(z, z2);
    }

    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
