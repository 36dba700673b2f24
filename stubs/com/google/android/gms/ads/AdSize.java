package com.google.android.gms.ads;

/**
 * Stand-in for AdSize of Google Mobile Ads (play-services-ads-api is not served): an ad's width
 * and height in dp.
 */
public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
