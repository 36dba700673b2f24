/*
 * Draws the text itself and fades out its right edge. The text is laid out into a StaticLayout
 * with a private paint and drawn. A gradient rectangle is then painted over the last 100 dp with
 * SRC_IN, so only the text pixels already there take the gradient colors. The paints are built in
 * every constructor. The layout and gradient are rebuilt when the text changes or the bounds
 * change, and onDraw uses whatever they last produced.
 */
package com.fenrevia.noz_shz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import de.dk.newsapp.R;

import app.login.ViewUtils;

public class FadingTextView extends AppCompatTextView {
    public Paint fadePaint;
    public StaticLayout layout;
    public Paint textPaint;

    /**
     * Width of the faded band, 100 dp converted to pixels; both the gradient start and the drawn
     * rectangle use it.
     */
    private int getShadowHSize() {
        return ViewUtils.dpToPx(100.0f);
    }

    public FadingTextView(Context context) {
        super(context);
        initPaints();
    }

    public FadingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    public FadingTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaints();
    }

    /**
     * Color, typeface and size are copied once here, so later changes to the view's text style do
     * not reach textPaint.
     */
    public final void initPaints() {
        Paint paint = new Paint(1);
        this.textPaint = paint;
        paint.setColor(getCurrentTextColor());
        this.textPaint.setTypeface(getTypeface());
        this.textPaint.setTextSize(getTextSize());
        Paint paint2 = new Paint();
        this.fadePaint = paint2;
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Software layer so the SRC_IN xfermode is applied to the drawn text.
        setLayerType(1, null);
    }

    public final void updateLayout() {
        // Skips calls made before initPaints has run, such as a text change during the superclass
        // constructor, when textPaint is still null.
        if (this.textPaint == null) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), R.color.transparent);
        this.layout = new StaticLayout(getText(), new TextPaint(this.textPaint), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        // Gradient from the text color to transparent over the right edge.
        LinearGradient linearGradient = new LinearGradient(getWidth() - getShadowHSize(), 0.0f, getWidth(), getHeight(), getCurrentTextColor(), color, Shader.TileMode.CLAMP);
        // With CLAMP, pixels left of the start point keep the full text color; at a width of 300
        // dp the fade runs from x = 200 dp to 300 dp, along a diagonal axis because the end point
        // is (width, height).
        Paint paint = this.fadePaint;
        if (paint != null) {
            paint.setShader(linearGradient);
        }
    }

    @Override
    public final void onLayout(boolean changed, int i, int i2, int i3, int i4) {
        super.onLayout(changed, i, i2, i3, i4);
        if (changed) {
            updateLayout();
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int i, int i2, int i3) {
        super.onTextChanged(text, i, i2, i3);
        updateLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this layout's text appears; the rectangle then
        // recolors the text under the last 100 dp through the SRC_IN mode of fadePaint.
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        this.layout.draw(canvas);
        canvas.drawRect(getWidth() - getShadowHSize(), 0.0f, getWidth(), getHeight(), this.fadePaint);
        canvas.restore();
    }
}
