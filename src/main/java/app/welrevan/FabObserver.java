/*
 * Forwards each change of a source LiveData to one of the view model's static FAB update methods,
 * which write a new state into the mediator given at construction. The changed value itself is
 * ignored, because both update methods rebuild the state from the view model's current LiveData
 * values.
 */
package app.welrevan;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class FabObserver implements Observer {
    public final int kind;
    public final WelreVanViewModel viewModel;
    public final MediatorLiveData liveData;

    @Override
    public final void onChanged(Object obj) {
        // kind 0 refreshes the push FAB, any other kind the quick menu FAB
        switch (kind) {
            case 0:
                WelreVanViewModel.updateWelreVanState(viewModel, liveData);
                return;
            default:
                WelreVanViewModel.updateQuickMenuFabState(viewModel, liveData);
                return;
        }
    }

    public FabObserver(WelreVanViewModel welreVanViewModel, MediatorLiveData liveData, int kind) {
        this.kind = kind;
        this.viewModel = welreVanViewModel;
        this.liveData = liveData;
    }
}
