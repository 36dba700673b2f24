package app.article;

import app.web.FullscreenVideoChromeClient;

/**
 * A screen whose web view can play a video full screen: it is told when the video enters and
 * leaves full screen.
 */
public interface FullscreenHost extends FullscreenVideoChromeClient.FullscreenListener {

    void onFullscreenChanged(boolean fullscreen);
}
