package app.login;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.dk.newsapp.R;
import drawables.DrawableProvider;
import imageloading.ImageCallback;
import imageloading.ImageLoader;
import imageloading.RequestBuilder;

public final class ImageLoadHelper {


    /**
     * Starts the load of url into imageView, with the default teaser image as placeholder. Both
     * callbacks are empty, so the outcome is not observed.
     */
    public static void load(ImageView imageView, String url) {

        final Drawable placeholder = DrawableProvider.getDrawable(imageView.getContext(), R.drawable.ic_default_image_big_teaser);

        RequestBuilder request = ImageLoader.get().load(url);
        request.placeholder = placeholder;
        request.into(imageView, new ImageCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

}
