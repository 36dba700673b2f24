/*
 * ArticleFlowCallback for one URL on MainFragment. openArticle sends a bundle with the URL, an
 * empty title and sharing off to the fragment's mainViewModel. showArticleFragment adds a given
 * fragment into article_container with a back stack entry.
 */
package app.main.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.paywall.flow.ArticleFlowCallback;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.dk.newsapp.R;

public final class WebArticleCallback implements ArticleFlowCallback {
    public final MainFragment fragment;
    public final String url;

    public WebArticleCallback(MainFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void openArticle() {

        Bundle bundle = new Bundle();
        bundle.putString("arg_url", url);
        bundle.putString("arg_title", "");
        bundle.putBoolean("arg_is_sharing_allowed", false);

        fragment.mainViewModel.openArticle(bundle);
    }

    @Override
    public void showArticleFragment(Fragment article) {
        // currentFragment is recorded before the transaction, so the fragment tracks the article
        // even before the commit runs.
        fragment.currentFragment = article;
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = childFragmentManager.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.add(R.id.article_container, fragment.currentFragment, null);
        // The back stack entry lets a back press pop the transaction and remove the article
        // fragment again.
        ft.addToBackStack(null);
        ft.commit();
    }

}
