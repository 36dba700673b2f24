package jd;

/**
 * What the image size screen shows: the stored size and the texts of the "teaserSize" setting.
 */
public final class ImageSizeViewState {
    public final int imageSize;
    public final String headline;
    public final String text;

    public ImageSizeViewState(int imageSize, String headline, String text) {
        this.imageSize = imageSize;
        this.headline = headline;
        this.text = text;
    }
}
