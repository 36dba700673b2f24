/*
 * Handles three main-screen events for MainPresenter, picked by kind: showing the device-limit
 * screen over the full-screen container, showing a confirm or cancel dialog for a message, and
 * scheduling the ressort pager tooltip. The emitted value is cast to a String in the first two
 * branches and not read in the third.
 */
package app.main.listeners;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.devicelimit.DevicelimitFragment;

import features.FeatureFlags;

import de.dk.newsapp.R;

import dialog.ActionDialogInfo;
import dialog.DefaultDialogInfo;
import dialog.DialogInfo;
import dialog.DialogOptions;

public final class MainFragmentObserver implements Observer {
    public final MainPresenter presenter;
    // selects which of the actions below this observer performs
    public final int kind;

    public MainFragmentObserver(MainPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                String userId = (String) obj;
                FragmentManager childFragmentManager = ((MainFragment) this.presenter.view).getChildFragmentManager();
                FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
                Fragment fragment = new DevicelimitFragment();
                Bundle bundle = new Bundle();
                // The emitted user id reaches the device-limit screen under this argument key; a
                // null id is stored as null.
                bundle.putString("arg_user_id_key", userId);
                fragment.setArguments(bundle);
                backStackRecord.add(R.id.main_fullscreen, fragment, null);
                // On the back stack, so Back removes the device-limit screen again.
                backStackRecord.addToBackStack(null);
                backStackRecord.commit();
                return;
            }
            case 1: {
                String message = (String) obj;
                MainFragment fragment = (MainFragment) this.presenter.view;
                // A null message shows no dialog; FeatureFlags.variant 1 picks the action-style
                // dialog info, any other variant the default one, both built from the same confirm
                // and cancel actions.
                if (message != null) {
                    DialogConfirmAction confirmAction = new DialogConfirmAction(fragment, message, 1);
                    DialogCancelAction cancelAction = new DialogCancelAction(message, 1);
                    DialogOptions options = DialogOptions.INSTANCE;
                    DialogInfo dialogInfo = FeatureFlags.variant == 1
                            ? new ActionDialogInfo(confirmAction, cancelAction, options)
                            : new DefaultDialogInfo(confirmAction, cancelAction, options);
                    fragment.loader.execute(dialogInfo);
                }
                return;
            }
            default: {
                // The tooltip is scheduled only when this preference check on the
                // "RessortPager.Tooltip" key returns true.
                if (this.presenter.sharedPreferences.useOneHitFeatureSynchronously("RessortPager.Tooltip")) {
                    Handler handler = new Handler();
                    MainView view = this.presenter.view;
                    // Kind 1 makes DrawerTooltipRunnable show the ressort pager tooltip 2000 ms
                    // later; the no-argument Handler is bound to the looper of the thread running
                    // onChanged.
                    handler.postDelayed(new DrawerTooltipRunnable(view, 1), 2000L);
                }
                return;
            }
        }
    }
}
