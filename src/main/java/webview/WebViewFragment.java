package webview;

import article.ArticleFragment;

/**
 * A web ressort's page in the ressort pager: its url in an article page that opens links in
 * itself (ArticleFragment.buildArgs with openWeb).
 */
public class WebViewFragment extends ArticleFragment {
}
