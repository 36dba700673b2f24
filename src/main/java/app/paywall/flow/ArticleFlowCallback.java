package app.paywall.flow;

import androidx.fragment.app.Fragment;

/**
 * Where the paywall checks send an article: opened as it is once access is granted, or a paywall
 * screen shown in its place.
 */
public interface ArticleFlowCallback {
    void openArticle();

    void showArticleFragment(Fragment fragment);
}
