/*
 * Marker view interface for the article pager, adding nothing to View2.
 */
package app.article;

import mvp.View2;

public interface ArticlePagerView extends View2 {
}
