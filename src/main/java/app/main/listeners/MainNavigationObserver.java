/*
 * Carries out five navigation and tooltip actions for MainPresenter when an observed LiveData
 * emits, chosen by kind. Two kinds hide the bottom bar and put a paywall screen built from the
 * emitted string into the full-screen container on the back stack. One kind opens notifications or
 * resolves a target through the ressort config, one refreshes the content, and one closes the
 * ressort pager tooltip and stores that it is done. Every branch casts presenter.view to
 * MainFragment.
 */
package app.main.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.purchase.PurchaseFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import de.dk.newsapp.R;

import app.dispatch3.DispatchListener;

import errors.ErrorHandler;

public final class MainNavigationObserver implements Observer {
    public final MainPresenter presenter;
    // selects which of the actions below this observer performs
    public final int kind;

    public MainNavigationObserver(MainPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                String value = (String) obj;
                ((MainFragment) this.presenter.view).setBottomBarVisible(false);
                FragmentManager childFragmentManager = ((MainFragment) this.presenter.view).getChildFragmentManager();
                FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
                backStackRecord.add(R.id.main_fullscreen, PurchaseFragment.newInstance(value), null);
                backStackRecord.addToBackStack(null);
                backStackRecord.commit();
                return;
            }
            case 1: {
                String target = (String) obj;
                // Here "push" goes through a navigation action, not a manual fragment transaction
                // as in MainActionObserver.
                if (target.equals("push")) {
                    ((MainFragment) this.presenter.view).navigateTo(R.id.action_main_to_notification_fragment);
                } else {
                    // The same config load as in MainActionObserver, but the result goes to
                    // DispatchListener; the emitted target must be a non-null String.
                    this.presenter.disposables.add(this.presenter.configResortUseCase.getConfig()
                            .subscribeOn(this.presenter.threadingModule.getIoScheduler())
                            .observeOn(this.presenter.threadingModule.getMainScheduler())
                            .subscribe(new DispatchListener(this.presenter, target, 17), ErrorHandler.DEFAULT));
                }
                return;
            }
            case 2:
                ((MainFragment) this.presenter.view).refreshContent();
                return;
            case 3: {
                MainFragment fragment = (MainFragment) this.presenter.view;
                ZenreRiaFragment zenreRiaFragment = fragment.zenreRiaFragment;
                // Hides the four views that DrawerTooltipRunnable shows for any non-zero kind; the
                // ressort child fragment and its tooltip views must exist, as no null checks are
                // made.
                zenreRiaFragment.tooltipCircle.setVisibility(View.GONE);
                zenreRiaFragment.tooltipOverlay.setVisibility(View.GONE);
                zenreRiaFragment.tooltipLabel.setVisibility(View.GONE);
                fragment.actionBarOverlay.setVisibility(View.GONE);
                // Records under a separate key that the tooltip was dismissed.
                this.presenter.sharedPreferences.putBooleanSynchronously("RessortPager.Tooltip.Done", true);
                return;
            }
            default: {
                String value = (String) obj;
                ((MainFragment) this.presenter.view).setBottomBarVisible(false);
                FragmentManager childFragmentManager = ((MainFragment) this.presenter.view).getChildFragmentManager();
                FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
                // Same flow as kind 0, but the first paywall screen is built from the emitted
                // string.
                backStackRecord.add(R.id.main_fullscreen, Screen1Fragment.newInstance(value), null);
                backStackRecord.addToBackStack(null);
                backStackRecord.commit();
                return;
            }
        }
    }
}
