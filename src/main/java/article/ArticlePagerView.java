/*
 * Marker view type for ArticlePagerPresenter; adds nothing to View2.
 */
package article;

import mvp.View2;

public interface ArticlePagerView extends View2 {
}
