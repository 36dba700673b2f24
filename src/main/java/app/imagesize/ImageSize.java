package app.imagesize;

/**
 * The teaser image sizes; the ordinal is the value stored under "imageSize_key" (0 standard,
 * 1 big, 2 small).
 */
public enum ImageSize {
    DEFAULT,
    BIG,
    SMALL
}
