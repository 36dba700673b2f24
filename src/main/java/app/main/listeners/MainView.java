package app.main.listeners;

import mvp.BaseView;

/**
 * Empty marker type. MainPresenter casts every instance to MainFragment.
 */
public interface MainView extends BaseView {

}
