/*
 * Takes the emitted value as an ImageSizeViewState and the presenter's view as an
 * ImageSizeFragment. A value or view of another type fails with ClassCastException.
 */
package app.imagesize;

import com.fenrevia.noz_shz.presentation.page.settings.imagesize.ImageSizeFragment;

import imagesize.ImageSizePresenter;
import io.reactivex.functions.Consumer;
import jd.ImageSizeViewState;

/**
 * Shows the setting's texts and checks the switch of the stored size.
 */
public final class ImageSizeConsumer implements Consumer<Object> {
    public final ImageSizePresenter presenter;

    public ImageSizeConsumer(ImageSizePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        ImageSizeViewState state = (ImageSizeViewState) value;
        ImageSizeFragment fragment = (ImageSizeFragment) presenter.view;
        fragment.titleText.setText(state.headline);
        fragment.bodyText.setText(state.text);
        ImageSize[] sizes = ImageSize.values();
        // The stored ordinal is bounds-checked: 1 gives BIG, while -1 or 3 (outside 0..2) falls
        // back to DEFAULT instead of throwing ArrayIndexOutOfBoundsException.
        presenter.showImageSize(state.imageSize >= 0 && state.imageSize < sizes.length ? sizes[state.imageSize] : ImageSize.DEFAULT);
    }
}
