/*
 * Opens a URL for MainFragment when invoked, with select choosing the route. With 0, article URLs
 * go to the article pager and other URLs to the fragment's own URL fragment. Any other value
 * always hands a bundle to the activity's MainViewModel. Unit.INSTANCE is returned either way.
 */
package app.main.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.welrevan.MainViewModel;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import features.FeatureFlags;

import functions.NoArgFunction;

import kotlin.Unit;

import logging.Logger;

public final class UrlOpenTask implements NoArgFunction {

    public final int select;
    public final MainFragment fragment;
    public final String url;

    public UrlOpenTask(MainFragment fragment, String url, int select) {
        this.select = select;
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public Object invoke() {
        switch (select)
        {
            case 0:
                try {
                    // The pager flags here are false, true, the reverse of ArticleOpenTask's true,
                    // false, and no URL list is passed.
                    if (FeatureFlags.isArticleUrl(url)) {
                        // voller Artikel
                        fragment.openArticlePager(url, null, false, true);
                    } else {
                        Bundle urlBundle = new Bundle();
                        urlBundle.putString("arg_title", "");
                        urlBundle.putString("arg_url", url);
                        // Non-article URLs are shown inside the fragment itself rather than
                        // through the view model.
                        fragment.showUrlFragment(urlBundle);
                    }
                } catch (Exception ex) {
                    // Only this branch is guarded; an exception in the default branch propagates
                    // to the caller.
                    Logger.log(ex);
                }
                break;
            default:
                final Fragment knFrag = fragment;
                Bundle newsBundle = new Bundle();
                newsBundle.putBoolean("arg_is_sharing_allowed", false);
                newsBundle.putString("arg_title", "");
                newsBundle.putString("arg_url", url);
                // This bundle sets arg_explicit_no_browser and, unlike ArticleOpenTask's, has
                // neither arg_is_pushed nor open_in_article_container.
                newsBundle.putBoolean("arg_explicit_no_browser", true);
                (new androidx.lifecycle.ViewModelProvider(knFrag.getActivity()).get(MainViewModel.class)).openArticle(newsBundle);
                break;
        }
        return Unit.INSTANCE;
    }
}
