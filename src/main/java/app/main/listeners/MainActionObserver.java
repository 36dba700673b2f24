/*
 * Performs one of five main-screen actions when an observed LiveData emits, with kind fixed at
 * construction. Each branch reaches the screen through presenter.view, which must be a
 * MainFragment, and casts the emitted value to the type that branch needs. New screens are added
 * as child fragments to the article container and put on the back stack, so Back removes them. One
 * branch first loads the ressort config off the main thread and hands it to a callback.
 */
package app.main.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import de.dk.newsapp.R;

import app.dispatch3.DispatchingCallback;

import app.tracking.ui.BaseTrackingFragment;

import app.login.AppUtils;

public final class MainActionObserver implements Observer {
    public final MainPresenter presenter;
    // selects which of the actions below this observer performs
    public final int kind;

    public MainActionObserver(MainPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            // Hides bottom bar and drawer before the login page appears; MainPresenter shows both
            // again when the login page reports that it closed.
            case 0: {
                ((MainFragment) this.presenter.view).setBottomBarVisible(false);
                ((MainFragment) this.presenter.view).setDrawerVisible(false);
                MainView view = this.presenter.view;
                // The bundle carries category, action and label for the analytics event logged in
                // the next step.
                Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "user_login_begin",
                        "event_label", "paywall");
                ((BaseTrackingFragment) view).logFirebaseEvent("user_login_begin", bundle);
                FragmentManager childFragmentManager = ((MainFragment) this.presenter.view).getChildFragmentManager();
                FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
                // Keeping the reference in loginPageFragment lets MainPresenter remove exactly
                // this fragment when the login page reports closing, except under variant 2, which
                // pops the back stack instead.
                Fragment fragment = ((MainFragment) this.presenter.view).loginPageFragment = new LoginFragment();
                fragment.setArguments(new Bundle());
                backStackRecord.add(R.id.article_container, fragment, null);
                backStackRecord.addToBackStack(null);
                backStackRecord.commit();
                return;
            }
            case 1: {
                // The value must be a non-null String: "push" opens the notification list, any
                // other value is a target resolved against the ressort config.
                String target = (String) obj;
                if (target.equals("push")) {
                    Fragment host = (MainFragment) this.presenter.view;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("arg_handle_audio_widget_view", true);
                    FragmentManager childFragmentManager = host.getChildFragmentManager();
                    FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
                    // Reordering is allowed, so the fragment manager may optimise this add
                    // together with other pending operations.
                    backStackRecord.setReorderingAllowed(true);
                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(bundle);
                    backStackRecord.add(R.id.article_container, fragment, "NotificationFragment");
                    backStackRecord.addToBackStack("NotificationFragment");
                    backStackRecord.commit();
                } else {
                    // The config loads on the IO scheduler and arrives on the main scheduler,
                    // where DispatchingCallback acts on it with the target; the subscription joins
                    // the presenter's bag, so detach disposes it.
                    this.presenter.disposables.add(this.presenter.configResortUseCase.getConfig()
                            .subscribeOn(this.presenter.threadingModule.getIoScheduler())
                            .observeOn(this.presenter.threadingModule.getMainScheduler())
                            .subscribe(new DispatchingCallback(this.presenter, target, 27), errors.ErrorHandler.DEFAULT));
                }
                return;
            }
            case 2: {
                MainView view = this.presenter.view;
                // The emitted value must be a non-null Boolean because it is unboxed; false takes
                // the bell out of the layout with GONE, true shows it.
                boolean visible = (Boolean) obj;
                ((MainFragment) view).bellLayout.setVisibility(!visible ? View.GONE : View.VISIBLE);
                return;
            }
            case 3:
                ((MainFragment) this.presenter.view).refreshToolbar();
                return;
            default: {
                String message = (String) obj;
                MainFragment fragment = (MainFragment) this.presenter.view;
                // The message is dropped, not queued, while the drawer is open.
                if (!fragment.drawerLayout.isDrawerOpen(fragment.drawerContainer)) {
                    fragment.showSnackbar(message, null);
                }
                return;
            }
        }
    }
}
