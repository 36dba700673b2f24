/*
 * A Picasso transformation that returns a larger copy of each bitmap with a soft black shadow
 * beneath it. key() returns the fixed "shadow", so Picasso's cache keeps transformed results apart
 * from plain ones. transform draws into a new transparent ARGB_8888 bitmap, recycles the input and
 * returns the new one.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public final class ShadowBitmapTransformation implements Transformation {

    @Override
    public String key() {
        return "shadow";
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        // Pads the bitmap on every side and draws a drop shadow behind it
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int paddingSize;
        float shadowRadius = ViewUtils.dpToPx(8f);
        float shadowXOffset = 0f;
        float shadowYOffset = ViewUtils.dpToPx(4f);
        int shadowColor = Color.BLACK;

        // The cast applies to shadowRadius before doubling. A radius of 10.5px gives 10*2 = 20,
        // not 21, so a 100x50 bitmap becomes 120x70.
        paddingSize = (int) shadowRadius * 2;
        Bitmap output = Bitmap.createBitmap(w + paddingSize, h + paddingSize,
                Bitmap.Config.ARGB_8888);
        output.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(output);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset,
                shadowColor);
        // The rectangle matches the source size at offset shadowRadius. Where the bitmap drawn
        // next is opaque, it hides this black fill and leaves only the shadow shifted down by
        // shadowYOffset.
        canvas.drawRect(shadowRadius,
                shadowRadius,
                bitmap.getWidth() + shadowRadius,
                bitmap.getHeight() + shadowRadius, shadowPaint);
        // Now draw the original bitmap to the output bitmap
        canvas.drawBitmap(bitmap, shadowRadius, shadowRadius, null);
        // Release the input bitmap
        bitmap.recycle();
        // The input must not be used after recycle. Picasso throws if a transformation returns a
        // different bitmap without recycling the source.
        return output;
    }

}
