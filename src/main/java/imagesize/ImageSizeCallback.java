package imagesize;

import rx.ActionTask;

/**
 * "Save" answer of the ask-save dialog of the image size screen.
 */
public final class ImageSizeCallback implements ActionTask {
    public final ImageSizePresenter presenter;

    public ImageSizeCallback(ImageSizePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.save();
    }
}
