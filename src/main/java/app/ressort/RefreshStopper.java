/*
 * RxJava Action that stops the pull-to-refresh spinner on the presenter's RessortFragment view,
 * and both kinds do the same. The view must be a RessortFragment whose swipe layout has already
 * been created.
 */
package app.ressort;

public final class RefreshStopper implements io.reactivex.functions.Action {
    public final int kind;
    public final FrontpagePresenter presenter;

    public RefreshStopper(FrontpagePresenter frontpagePresenter, int i) {
        this.kind = i;
        this.presenter = frontpagePresenter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((RessortFragment) this.presenter.view).swipeRefreshLayout.setRefreshing(false);
                return;
            default:
                ((RessortFragment) this.presenter.view).swipeRefreshLayout.setRefreshing(false);
                return;
        }
    }
}
