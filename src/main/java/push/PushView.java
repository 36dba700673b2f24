package push;

import mvp.View2;

/**
 * The push opt-in screen as its presenter sees it; the callbacks cast it to PushFragment.
 */
public interface PushView extends View2 {
}
