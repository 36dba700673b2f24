/*
 * Swaps a WebView's page content for the fullscreen video view the WebView supplies, and swaps it
 * back when the video ends, errors or is closed. onShowCustomView hides contentView, adds the view
 * to container and either registers this object on a VideoView or injects a script that reports
 * the HTML5 video's end. onHideCustomView undoes those steps and clears the shared fullscreen
 * state. Completion and error from the MediaPlayer both lead back to onHideCustomView. Both
 * methods notify the listener, which must also be a FullscreenHost.
 */
package app.web;

import app.article.FullscreenHost;
import util.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

import de.dk.newsapp.R;

/**
 * Helper class for fullscreen video handling for a media player.
 */
public class FullscreenVideoChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public Context context;
    public View contentView;
    public ViewGroup container;
    public FullscreenListener listener;
    public View loadingView;

    /**
     * customView and customViewCallback are set only while inFullscreen is true and are cleared
     * together on hide.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout customView;
    public boolean inFullscreen;
    public VideoEnabledWebView webView;

    public FullscreenVideoChromeClient() {
        super();
    }

    /**
     * Creates a client that moves fullscreen views from the content view into the given container.
     */
    public FullscreenVideoChromeClient(View contentView, ViewGroup container, VideoEnabledWebView webView, Context context) {
        super();
        this.contentView = contentView;
        this.container = container;
        this.loadingView = null;
        this.webView = webView;
        this.inFullscreen = false;
        this.context = context;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Falls back to the app's launcher icon as poster when the platform supplies none and a
        // context is available.
        if (super.getDefaultVideoPoster() == null && context != null) {
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // A supplied loading view is made visible here and hidden again in onPrepared.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public final void onHideCustomView() {
        // Guarded so repeated hide calls, such as completion after a manual close, do nothing once
        // fullscreen has ended.
        if (inFullscreen) {
            container.setVisibility(View.INVISIBLE);
            container.removeView(customView);
            contentView.setVisibility(View.VISIBLE);
            // The callback is not invoked when its class name contains ".chromium."; callbacks of
            // other classes are told the view was hidden.
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }
            inFullscreen = false;
            customView = null;
            customViewCallback = null;
            // The listener is cast to FullscreenHost, so any listener set here must implement that
            // type as well.
            if (listener != null) {
                ((FullscreenHost) listener).onFullscreenChanged(false);
            }
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The end of playback leaves fullscreen the same way as a close request.
        onHideCustomView();
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion and so leave fullscreen.
        return false;
    }

    /**
     * Shows the custom view in the container and listens for the end of the video.
     * @param view View
     * @param callback CustomViewCallback
     */
    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Views that are not FrameLayouts are ignored and fullscreen is not entered.
        if (!(view instanceof FrameLayout)) {
            return;
        }
        FrameLayout frame = (FrameLayout) view;
        // The focused child is read before the frame is moved, to tell a native VideoView from an
        // HTML5 surface.
        View focusedChild = frame.getFocusedChild();
        this.inFullscreen = true;
        this.customView = frame;
        this.customViewCallback = callback;
        this.contentView.setVisibility(View.INVISIBLE);
        // -1 is MATCH_PARENT for both width and height, so the video fills the container.
        container.addView(customView, new ViewGroup.LayoutParams(-1, -1));
        // 0 is View.VISIBLE.
        container.setVisibility(0);
        if (focusedChild instanceof VideoView) {
            VideoView video = (VideoView) focusedChild;
            video.setOnPreparedListener(this);
            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
        } else if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
            // Lets the page report the end of an HTML5 video back to the app
            String videoTag = "javascript:var _ytrp_html5_video_last;";
            // The last-video variable makes the script attach its ended listener only once per
            // video element across repeated runs; on end it calls notifyVideoEnd on the page
            // object _VideoEnabledWebView.
            videoTag = StringUtils.concat(videoTag, "var _ytrp_html5_video = document.getElementsByTagName('video')[0];");
            videoTag = StringUtils.concat(videoTag, "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {");
            videoTag = StringUtils.concat(videoTag, "_ytrp_html5_video_last = _ytrp_html5_video;");
            videoTag = StringUtils.concat(videoTag, "function _ytrp_html5_video_ended() {");
            videoTag = StringUtils.concat(videoTag, "_VideoEnabledWebView.notifyVideoEnd();");
            videoTag = StringUtils.concat(videoTag, "}");
            videoTag = StringUtils.concat(videoTag, "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);");
            videoTag = StringUtils.concat(videoTag, "}");
            // A javascript: URL runs the assembled script in the current page instead of
            // navigating away.
            this.webView.loadUrl(videoTag);
        }
        if (listener != null) {
            ((FullscreenHost) listener).onFullscreenChanged(true);
        }
    }

    /**
     * Same as onShowCustomView(View, CustomViewCallback); the requested orientation is ignored.
     * @param view View
     * @param requestedOrientation int Indicates how the video should be displayed
     * @param callback WebChromeClient.CustomViewCallback
     */
    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Delegates so both overloads share one fullscreen path.
        onShowCustomView(view, callback);
    }

    /**
     * Has no methods; callbacks go through the FullscreenHost cast.
     */
    public interface FullscreenListener {
    }
}
