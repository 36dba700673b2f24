/*
 * Loads an image from a URL into an ImageView with Picasso and shows the default teaser drawable
 * while the request runs.
 */
package app.login;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.dk.newsapp.R;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoadHelper {


    public static void load(ImageView imageView, String url) {

        // Resolved through the target view's own context.
        final Drawable placeholder = ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_default_image_big_teaser);

        RequestCreator request = Picasso.get().load(url);
        request.placeholder(placeholder);
        // The request is asynchronous, so load returns before the image appears. Neither outcome
        // is reported back to the caller.
        request.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

}
