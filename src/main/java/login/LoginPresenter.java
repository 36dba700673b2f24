/*
 * Presenter for the login screen. It holds the attached view, the paywall chosen by ConfigConsumer
 * and the view models used for sign-in. submitLogin reads the typed credentials and passes them to
 * AuthViewModel, which fetches the config and runs ConfigLoginAction with them. detach unregisters
 * observers, disposes subscriptions and reports the login state to the activity's MainViewModel.
 */
package login;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.article.UiUpdateObserver;
import app.dispatch3.ConfigLoginAction;
import app.welrevan.MainViewModel;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import logging.Logger;

import mvp.Presenter;

public final class LoginPresenter implements Presenter<LoginView> {
    /**
     * Must be a LoginFragment, since detach and submitLogin cast it.
     */
    public LoginView view;
    public final SharedPreferencesModule sharedPreferences;
    public final MainViewModel activityViewModel;
    public final LifecycleOwner observer;
    public UiUpdateObserver listener;
    /**
     * Set by ConfigConsumer to the first paywall of the loaded config.
     */
    public Paywall paywall;

    public SubscribeComponent subscribeComponent;

    public ConfigResortUseCase configResortUseCase;

    public final AuthViewModel authViewModel;

    public LoginPresenter(ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferences,
                          MainViewModel activityViewModel, LifecycleOwner observer, AuthViewModel authViewModel) {
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferences = sharedPreferences;
        this.activityViewModel = activityViewModel;
        this.observer = observer;
        this.authViewModel = authViewModel;
    }

    @Override
    public final void detach() {
        activityViewModel.loginEvent.removeObserver(listener);
        authViewModel.authState.removeObservers(observer);
        // subscribeComponent is dereferenced unconditionally, so it must be assigned before
        // detach.
        subscribeComponent.dispose();

        // Read synchronously so the current logged-in state goes out with the close event.
        boolean isUserLoggedIn = sharedPreferences.getBooleanSynchronously("is_user_logged_in_key");
        FragmentActivity activity = ((LoginFragment) this.view).getActivity();
        // The fragment may already have lost its activity, in which case no close event is sent.
        if (activity != null) {
            MainViewModel mainViewModel = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
            // Listeners for pcsLoginPageClosedAction receive null as the old value and the Boolean
            // login state as the new value.
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsLoginPageClosedAction", null, isUserLoggedIn);
        }
    }

    /**
     * Hides any earlier error first, so only the result of this attempt is shown.
     */
    public final void submitLogin() {
        ((LoginFragment)this.view).errorText.setVisibility(View.GONE);

        AuthViewModel authViewModel = this.authViewModel;
        String email = ((LoginFragment) this.view).emailInput.getText().toString();
        String pass = ((LoginFragment) this.view).passwordInput.getText().toString();
        Objects.requireNonNull(authViewModel);
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(pass, "pass");
        // The config is fetched first; ConfigLoginAction then receives it together with the email
        // and password.
        authViewModel.subscribeComponent.subscribeT(
                authViewModel.configRepository.getConfig(),
                new ConfigLoginAction(authViewModel,
                email,
                pass,
                5));
    }

    public final void logMessage(String message) {
        try {
            // A failure while logging is passed to Logger.log instead of propagating to the
            // caller.
            Logger.tree.e("showMessage( " + message + " )");
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
