package imagesize;

import mvp.View2;

/**
 * View of the image size screen.
 */
public interface ImageSizeView extends View2 {
}
