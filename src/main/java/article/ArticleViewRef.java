package article;

import mvp.View2;

/**
 * An article page as its presenter sees it; the callbacks cast it to ArticleFragment.
 */
public interface ArticleViewRef extends View2 {
}
