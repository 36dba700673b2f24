package article;

import app.article.ArticlePagerAdapter;

import pager.PageListener;

/**
 * The screen of an article pager. Its owner is the pager's adapter, whose page is the page shown
 * now.
 */
public interface ArticleListener extends PageListener {

    ArticlePagerAdapter getOwner();
}
