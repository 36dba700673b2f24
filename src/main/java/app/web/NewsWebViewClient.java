/*
 * Routes link clicks, page-load events and errors from an article WebView to the hosting article
 * fragment and its presenter. Both shouldOverrideUrlLoading overloads set urlHandled and pass the
 * URL to handleUrl, which loads it in place, opens it externally, selects a section, fetches an
 * article or forwards it to the paywall. The touched flag, set in onTouch and cleared in
 * onPageFinished, together with the last finished URL, decides whether a navigation stays in the
 * same view. onPageFinished also reads an analytics client id from cookies and loads or shows
 * article audio, while the error callbacks hide the progress indicator.
 */
package app.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import article.ArticleFragment;
import article.ArticlePresenter;
import article.ArticleViewRef;
import audio.AudioPlayerManager;
import features.FeatureFlags;
import app.core.ApiHeaders;
import logging.Logger;
import app.login.AppUtils;
import app.page.PageHost;
import app.paywall.flow.MultiActionCallback;
import app.paywall.flow.PlayerEventCallback;
import app.welrevan.MainViewModel;
import app.script.ScriptCallback;
import app.text.Strings;
import app.tracking.ui.BaseTrackingFragment;
import util.UrlUtils;
import app.viewmodel.ActivityViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * WebViewClient for handling links within WebViews.
 */
public final class NewsWebViewClient extends WebViewClient implements View.OnTouchListener {

    /**
     * With find, the capture is the _ga cookie value up to the next semicolon; for "a=1; _ga=X;
     * b=2" it yields "X". A _ga value at the end of the string with no trailing semicolon does not
     * match.
     */
    public static final Pattern gaCookiePattern = Pattern.compile(".*_ga=(.+?);.*");
    /**
     * Both host and fragment are cast to ArticleFragment in this class, so they must be instances
     * of it.
     */
    public final PageHost host;
    public final ArticleHost fragment;
    public final ArticlePresenter presenter;
    public final String baseUrl;
    public final String suffix;
    public final String startUrl;
    public final String hostName;
    public final boolean openInWebView;
    public final boolean paywallMode;
    public boolean trackFirstLoad;
    public boolean pageTracked;
    /**
     * Set when navigation goes through handleUrl; onPageFinished uses it to choose the audio
     * source.
     */
    public boolean urlHandled = false;
    public boolean touched = false;
    public String lastUrl = null;

    public NewsWebViewClient(PageHost host, ArticleHost fragment, String baseUrl, String suffix, String url, boolean openIntern, boolean isPaywall, boolean trackAsPage, ArticlePresenter presenter) {
        this.host = host;
        this.fragment = fragment;
        this.baseUrl = baseUrl;
        this.suffix = suffix;
        startUrl = url;
        String name = "";
        try {
            name = new URI(url).getHost();
            if (name == null) {
                name = url;
            }
            name = name.toLowerCase().replace("www.", "");
        } catch (Exception e) {
            Logger.log(e);
        }
        hostName = name;
        openInWebView = openIntern;
        paywallMode = isPaywall;
        trackFirstLoad = trackAsPage;
        pageTracked = false;
        this.presenter = presenter;
    }

    /**
     * Checks run in a fixed order: paywall mode, newsapp scheme, resolving relative URLs, in-place
     * mode, paid and external links, traffic links, then in-page versus new-screen navigation.
     * Each branch returns, so only one action happens per URL.
     */
    public final void handleUrl(WebView view, String url) {
        if (url == null) {
            return;
        }

        // pageTracked only ever changes from false to true here, on the first URL that contains
        // the start URL.
        if (url.contains(startUrl) && trackFirstLoad) {
            if (!pageTracked) {
                pageTracked = true;
            }
        }
        if (paywallMode) {
            if (url.startsWith("newsapp://")) {
                url = url.substring(10);
                // This local shadows the presenter field and always uses the fragment's own
                // presenter.
                ArticlePresenter presenter = ((ArticleFragment) fragment).presenter;
                presenter.subscriptions.subscribeT(presenter.repository.getConfig(), new PlayerEventCallback(presenter, url, 1));
                return;
            } else if (!url.isEmpty()) {
                // An empty URL skips resolving and is broadcast as the empty string.
                url = UrlUtils.resolve(UrlUtils.normalize(url), baseUrl, suffix);
            }
            ((ArticleFragment) fragment).getActivity().onBackPressed();
            Intent intent2 = new Intent("extern_paywall_request");
            intent2.putExtra("extra_send_url_to_paywall", url);
            App.instance.sendLocalBroadcast(intent2);
            return;
        }
        if (url.startsWith("newsapp://")) {
            // Outside paywall mode the remainder is used as a section id and selected on the main
            // view model, and no page is loaded.
            url = url.substring(10);
            MainViewModel viewModel = ((ArticleFragment) fragment).presenter.mainViewModel;
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(url, "ressortId");
            viewModel.selectedRessort.setValue(url);
            return;
        }
        if (!url.isEmpty()) {
            url = UrlUtils.resolve(UrlUtils.normalize(url), baseUrl, suffix);
        }
        // In-place mode loads every resolved URL in this WebView with the API headers, skipping
        // all the checks below.
        if (openInWebView) {
            view.loadUrl(url, ApiHeaders.HEADERS);
            return;
        }
        if (url.contains("paid.outbrain")) {
            ((ArticleFragment) fragment).openExternal(url);
            return;
        }
        // A URI that fails to parse or has no host makes isOwnHost throw; the catch leaves the
        // flag false, so the link opens externally.
        boolean xxx = false;
        if (!url.contains("traffic.outbrain")) {
            try {
                xxx = isOwnHost(new URI(url).getHost());
            } catch (Exception e) {
                Logger.log(e);
            }
            if (!xxx) {
                ((ArticleFragment) fragment).openExternal(url);
                return;
            }
        }
        if (url.contains("traffic.outbrain")) {
            ((ArticleFragment) fragment).presenter.openUrl(url);
            return;
        }
        // Stays in this WebView when the user has not touched the page since the last load, as
        // with script or redirect navigation, or when the URL equals the last finished one, unless
        // the fragment forces a new screen.
        if ((!touched || url.equals(lastUrl)) && !((ArticleFragment) fragment).forceNewScreen) {
            view.loadUrl(url, ApiHeaders.HEADERS);
        } else if (FeatureFlags.isArticleUrl(url) && presenter != null) {
            presenter.subscriptions.subscribeT(presenter.repository.getArticle(url), new MultiActionCallback(presenter, url, 5));
        } else {
            ((ArticleFragment) fragment).presenter.openUrl(url);
        }
    }

    /**
     * Remembers that the user has touched the page.
     * @param view The WebView that is initiating the callback.
     * @param event The touch event.
     * @return Always false, the event is not consumed.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the initial press counts, and returning false lets the WebView still scroll and
            // click.
            touched = true;
        }
        return false;
    }

    /**
     * Required for Android API < 24.
     * @param view The WebView that is initiating the callback.
     * @param url The URL to be loaded.
     * @return True if the URL was handled here.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Fallback for versions before Build.VERSION_CODES.N
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && url != null) {
            // On older platforms this overload handles every non-null URL and suppresses the
            // WebView's own loading.
            urlHandled = true;
            handleUrl(view, url);
            return true;
        } else {
            // On N and later the request-based overload does the work, so this one defers to the
            // default.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Any request with a URL is taken over and true is returned, so the WebView never
        // navigates by itself; handleUrl calls loadUrl when the page should stay.
        if (request != null && request.getUrl() != null) {
            final Uri uri = request.getUrl();
            if (uri != null) {
                final String url = uri.toString();

                final boolean isThereHandler = true;
                urlHandled = isThereHandler;
                handleUrl(view, url);
                return isThereHandler;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        PageHost host = this.host;
        // Shows the fragment's progress view; onPageFinished and the error callbacks hide it.
        if (host != null) {
            ((ArticleFragment)host).progressView.setVisibility(View.VISIBLE);
        }
        if (FeatureFlags.authCookieEnabled) {
            String authId = ConsentFragment.authId;
            Intrinsics.checkNotNullParameter(view, "webView");
            // Only pages of the site's own host get the auth id, as a quoted script string.
            String pageHost = url == null ? null : Uri.parse(url).getHost();
            if (authId != null && pageHost != null && isOwnHost(pageHost)) {
                // JSONObject.quote escapes the cookie string, so quotes or backslashes in authId
                // stay inside the script's string literal.
                view.evaluateJavascript(Strings.stripIndent("\n                        document.cookie = " + JSONObject.quote("authId=" + authId) + ";\n                    "), new ScriptCallback<>(view, authId));
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Cleared so the next navigation without a touch is loaded in place again.
        touched = false;
        // view.getUrl() reflects the page actually shown, which may differ from url after
        // redirects.
        lastUrl = view.getUrl();
        String cookies = CookieManager.getInstance().getCookie(url);
        String clientId = null;
        Matcher m;
        // clientId stays null when the URL has no cookies or no _ga match, and the static value is
        // overwritten on every finished page.
        if ((cookies != null) && (m = gaCookiePattern.matcher(cookies)).find()) {
            clientId = m.group(1);
        }
        BaseTrackingFragment.clientId = clientId;
        PageHost host = this.host;
        if (host != null) {
            ((ArticleFragment)host).hideProgress();
            ArticleFragment articleFragment = (ArticleFragment)host;
            FragmentActivity activity = articleFragment.getActivity();
            if (activity != null) {
                (new androidx.lifecycle.ViewModelProvider(activity).get(ActivityViewModel.class)).pageChangeData.setValue("");
            }
            ArticlePresenter articlePresenter = articleFragment.presenter;
            if (!articlePresenter.audioDisabled && AudioRepository.HAS_AUDIO_FEATURE) {
                if (urlHandled) {
                    // A page reached through a link uses its own URL; parseIdFromUrl returning 0
                    // means no article id and no audio.
                    int articleId = AppUtils.parseIdFromUrl(url);
                    if (articleId != 0) {
                        articlePresenter.articleUrl = url;
                        articlePresenter.loadAudio(articleId, url);
                    }
                }
                else {
                    // Without a handled link, the presenter's stored article URL supplies the id.
                    int articleId = AppUtils.parseIdFromUrl(articlePresenter.articleUrl);
                    if (articleId != 0) {
                        // A cached entry is shown at once with the current playing state;
                        // otherwise the audio metadata is loaded.
                        if (articlePresenter.audioRepository.existInCache(articleId)) {
                            ArticleViewRef articleView = articlePresenter.view;
                            ArticleAudioMetadata fromCache = articlePresenter.audioRepository.getFromCache(articleId);
                            AudioPlayerManager audioPlayer = articlePresenter.audioPlayerManager;
                            AudioConfig audioConfig = audioPlayer.audioConfig;
                            boolean playing = audioPlayer.isPlaying(articleId);
                            ((ArticleFragment)articleView).showAudio(fromCache, playing);
                        }
                        else {
                            articlePresenter.loadAudio(articleId, articlePresenter.articleUrl);
                        }
                    }
                }
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        PageHost host = this.host;
        if (host != null) {
            ((ArticleFragment)host).hideProgress();
            ArticleFragment articleFragment = (ArticleFragment)host;
            // A load error swaps the content for the error view.
            articleFragment.errorView.setVisibility(View.VISIBLE);
            articleFragment.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors only hide the progress indicator and leave the content visible.
        super.onReceivedHttpError(view, request, errorResponse);
        PageHost host = this.host;
        if (host != null) {
            ((ArticleFragment)host).hideProgress();
        }
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        PageHost host = this.host;
        if (host != null) {
            ((ArticleFragment)host).hideProgress();
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Credentials are supplied only for the start host or its subdomains when hostName is
        // known; other challenges go to the default, which cancels them.
        if (host != null && !hostName.isEmpty()) {
            if (isOwnHost(host)) {
                handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
                return;
            }
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /** True for the site's host (without "www.") and its subdomains, in any case. */
    private boolean isOwnHost(String host) {
        String lowerHost = host.toLowerCase();
        return lowerHost.equals(hostName) || lowerHost.endsWith("." + hostName);
    }
}
