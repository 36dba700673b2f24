/*
 * Opens a URL taken from a pushed message when invoked, picking one of three routes. Article URLs
 * go straight to the fragment's article pager. AMP story URLs and every other URL are packed into
 * a Bundle and passed to the activity-scoped MainViewModel's openArticle. The fields are fixed at
 * construction. Any exception on the way is logged and swallowed, and the call always returns
 * Unit.INSTANCE, so it fits a Kotlin-style no-argument callback.
 */
package app.main.listeners;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.welrevan.MainViewModel;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import features.FeatureFlags;

import functions.NoArgFunction;

import java.util.ArrayList;

import kotlin.Unit;

import logging.Logger;

public final class ArticleOpenTask implements NoArgFunction {

    public final MainFragment fragment;
    public final String url;
    /**
     * Raw list of URLs that may be null; null makes the web-view branch put only the single url
     * into its bundle.
     */
    public final ArrayList urls;
    /**
     * Index into urls, read only when urls is non-null.
     */
    public final int position;

    public ArticleOpenTask(MainFragment fragment, String url, ArrayList urls, int position) {
        this.fragment = fragment;
        this.url = url;
        this.urls = urls;
        this.position = position;
    }

    @Override
    public Object invoke() {
        try {
            // The article check runs first, so a URL matching both it and the AMP story pattern
            // goes to the pager.
            if (FeatureFlags.isArticleUrl(url))
                fragment.openArticlePager(url, urls, true, false);
            else if (url.contains("stories.cutnut.tv/amp"))
            {
                Bundle ampBundle = new Bundle();
                // The title is stored as null here, whereas the generic branch below stores an
                // empty string.
                ampBundle.putString("arg_title", null);
                ampBundle.putString("arg_url", url);
                ampBundle.putBoolean("arg_is_amp_story", true);
                ampBundle.putBoolean("arg_is_pushed", true);
                ampBundle.putBoolean("arg_is_sharing_allowed", false);
                ampBundle.putBoolean("open_in_article_container", true);
                ((MainViewModel)new ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class)).openArticle(ampBundle);
            }
            else
            {
                Bundle webViewBundle = new Bundle();
                // With a list present, the single url is not put in the bundle; the list plus
                // position stands in for it.
                if (urls != null) {
                    webViewBundle.putStringArrayList("arg_urls", urls);
                    webViewBundle.putInt("arg_urls_position", position);
                    webViewBundle.putBoolean("arg_is_push_inbox_messages", true);
                } else {
                    webViewBundle.putString("arg_url", url);
                }
                webViewBundle.putString("arg_title","");
                webViewBundle.putBoolean("arg_is_pushed", true);
                webViewBundle.putBoolean("arg_is_sharing_allowed", false);
                webViewBundle.putBoolean("open_in_article_container", true);
                ((MainViewModel)new ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class)).openArticle(webViewBundle);
            }
        } catch (Exception ex) {
            // Covers, for example, the IllegalStateException that requireActivity throws when the
            // fragment is not attached.
            Logger.log(ex);
        }
        return Unit.INSTANCE;
    }
}
