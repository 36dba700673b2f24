package welcome;

import mvp.View2;

/**
 * The welcome screen as its presenter sees it; WelcomePresenter casts it to WelcomeFragment.
 */
public interface WelcomeView extends View2 {
}
