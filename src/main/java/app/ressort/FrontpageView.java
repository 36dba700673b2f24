package app.ressort;

import mvp.MvpView;

/**
 * View contract for FrontpagePresenter; RefreshReceiver casts it to RessortFragment.
 */
public interface FrontpageView extends MvpView {}
