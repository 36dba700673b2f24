package ld;

import androidx.lifecycle.LifecycleOwner;

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;

import app.welrevan.WelreVanViewModel;

import mvp.Presenter;

/**
 * The single-ressort screen's presenter. The screen selects its ressort in the shared
 * WelreVanViewModel (the FABs follow it) while it is shown; detach drops the subscriptions.
 */
public final class SingleRessortPresenter implements Presenter<SingleRessortView> {

    public final WelreVanViewModel welreVanViewModel;
    public final LifecycleOwner lifecycleOwner;
    public SingleRessortView view;
    public SubscribeComponent subscribeComponent;

    public SingleRessortPresenter(WelreVanViewModel welreVanViewModel, LifecycleOwner lifecycleOwner) {
        this.welreVanViewModel = welreVanViewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final void detach() {
        if (subscribeComponent != null) {
            subscribeComponent.dispose();
        }
    }
}
