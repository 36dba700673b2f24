package article;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

import app.core.ApiHeaders;
import app.page.PageHost;
import app.paywall.data.ResortPageData;
import app.tracking.ui.BaseTrackingFragment;
import app.web.ArticleHost;
import app.web.FullscreenVideoChromeClient;
import app.web.NewsWebViewClient;
import app.welrevan.MainViewModel;

import de.dk.newsapp.R;

import features.FeatureFlags;

import helper.ThreadingHelper;

import logging.Logger;

/**
 * One page of an article pager (or a web ressort's page): the article's web page in a web view.
 * Links go through NewsWebViewClient; the page shows its progress and load errors, the audio
 * button once the article's read-aloud metadata is known, and the saved marker.
 */
public class ArticleFragment extends BaseTrackingFragment implements ArticleViewRef, PageHost, ArticleHost {

    public static final String ARG_URL = "arg_article_page_url";
    public static final String ARG_RESSORT_TITLE = "arg_article_page_ressort";
    public static final String ARG_OPEN_WEB = "arg_article_page_open_web";
    public static final String ARG_PREVIEW = "arg_article_page_preview";
    public static final String ARG_SHARING = "arg_article_page_sharing";

    public ArticlePresenter presenter;
    public Article article;
    public WebView webView;
    public View contentView;
    public View progressView;
    public View errorView;
    public View audioView;
    public View savedView;
    public Tooltip tooltip;
    /** Whether every link opens a new screen instead of loading in this page. */
    public boolean forceNewScreen;
    /** The page's url, which tracking compares to tell pages apart. */
    public String trackingScreenId;
    public String ressortId;

    /**
     * The arguments of a page: its url, the ressort it belongs to and whether it opens links in
     * itself (openWeb), is a preview and may be shared.
     */
    public static Bundle buildArgs(String url, ResortPageData pageData, boolean openWeb, boolean isPreview, boolean isSharing) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RESSORT_TITLE, pageData != null ? pageData.title : null);
        args.putBoolean(ARG_OPEN_WEB, openWeb);
        args.putBoolean(ARG_PREVIEW, isPreview);
        args.putBoolean(ARG_SHARING, isSharing);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ArticlePresenter(new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getDataModule().getAudioRepository());
        presenter.view = this;
        Bundle args = getArguments();
        trackingScreenId = args != null ? args.getString(ARG_URL) : null;
        ressortId = args != null ? args.getString(ARG_RESSORT_TITLE) : null;
        presenter.articleUrl = trackingScreenId;
        presenter.audioDisabled = args != null && args.getBoolean(ARG_OPEN_WEB);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article, container, false);
        contentView = root.findViewById(R.id.article_content);
        webView = root.findViewById(R.id.article_webview);
        progressView = root.findViewById(R.id.article_progress);
        errorView = root.findViewById(R.id.article_error);
        audioView = root.findViewById(R.id.article_audio);
        savedView = root.findViewById(R.id.article_saved);
        tooltip = new Tooltip(root.findViewById(R.id.article_audio_tooltip));
        audioView.setOnClickListener(v -> presenter.mainViewModel.onArticleOpen());

        Bundle args = getArguments();
        boolean openWeb = args != null && args.getBoolean(ARG_OPEN_WEB);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        NewsWebViewClient client = new NewsWebViewClient(this, this, FeatureFlags.BASE_URL, "", trackingScreenId == null ? "" : trackingScreenId,
                openWeb, false, true, presenter);
        webView.setWebViewClient(client);
        webView.setOnTouchListener(client);
        // Videos of the page play full screen in the page's own container
        webView.setWebChromeClient(new FullscreenVideoChromeClient(contentView, root.findViewById(R.id.article_fullscreen), (VideoEnabledWebView) webView, getContext()));
        if (trackingScreenId != null) {
            webView.loadUrl(trackingScreenId, ApiHeaders.HEADERS);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /** Loads the page again, e.g. after a login changed what the user may read. */
    public final void reload() {
        if (webView != null) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    /** Opens a link outside the app, in the browser. */
    public final void openExternal(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.log(e);
        }
    }

    public final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** The article's read-aloud metadata is known: the audio button shows when audio is on. */
    public final void showAudioMetadata(ArticleAudioMetadata metadata, boolean audioEnabled) {
        if (audioView != null) {
            audioView.setVisibility(metadata != null && audioEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /** The cached read-aloud metadata: the audio button shows, as pause while it plays. */
    public final void showAudio(ArticleAudioMetadata metadata, boolean playing) {
        if (audioView instanceof ImageView) {
            audioView.setVisibility(metadata != null ? View.VISIBLE : View.GONE);
            ((ImageView) audioView).setImageResource(playing ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play);
        }
    }

    /** Shows whether the article is among the saved ones. */
    public final void showSaved(boolean saved) {
        if (savedView != null) {
            savedView.setVisibility(saved ? View.VISIBLE : View.GONE);
        }
    }

    /** The audio tooltip of a page. */
    public static final class Tooltip {

        public final View view;

        public Tooltip(View view) {
            this.view = view;
        }

        /** Shows or hides the tooltip; a page without one ignores it. */
        public static void update(Tooltip tooltip, boolean visible) {
            if (tooltip.view != null) {
                tooltip.view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
