/*
 * Shows the paywall login page: email and password fields, an error line, a progress area, and
 * buttons for close, login, forgotten password and registration. The AuthViewModel is created in
 * onCreate. onCreateView binds the views, builds the LoginPresenter and ties observers on the
 * activity's MainViewModel and on the AuthViewModel to the view lifecycle, so they stop when the
 * view does. The presenter holds the config-derived paywall data that the link buttons read, and
 * onDestroyView detaches it. Click listeners exist only between onResume and onPause.
 */
package com.fenrevia.noz_shz.presentation.page.paywall.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;

import click.ViewClickInfo;

import de.dk.newsapp.R;

import helper.ThreadingHelper;

import login.ConfigConsumer;
import login.FocusChangeListener;
import login.HiltFragmentBase;
import login.LoginFocusListener;
import login.LoginPresenter;
import login.LoginView;

import app.welrevan.MainViewModel;

import app.article.UiUpdateObserver;
import app.article.ViewUpdateObserver;

import app.tracking.ui.BaseTrackingFragment;

import app.login.AppUtils;
import app.login.ViewUtils;

public class LoginFragment extends HiltFragmentBase implements LoginView, View.OnClickListener {

    /** Flags the focus listeners read; none is set. */
    public static final int DEFAULT_FLAG = 0;

    public View closeButton;
    public CustomEditText emailInput;
    public CustomEditText passwordInput;
    public TextView titleView;
    public TextView subtitleView;
    public TextView errorText;
    public TextView loginButton;
    public TextView forgotPassButton;
    public TextView registerButton;
    public RelativeLayout progressLayout;

    public LoginPresenter presenter;
    public AuthViewModel authViewModel;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The AuthViewModel is scoped to this fragment, not the activity. It must exist before
        // onCreateView, which hands it to the presenter and observes its authState and
        // loginSuccess.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_paywall_login, container, false);

        closeButton = v.findViewById(R.id.button_close);
        emailInput = v.findViewById(R.id.input_email);
        passwordInput = v.findViewById(R.id.input_pass);
        titleView = v.findViewById(R.id.title1);
        errorText = v.findViewById(R.id.error_text);
        // The error line starts hidden on each new view; within this class only showError makes it
        // visible.
        errorText.setVisibility(View.GONE);
        loginButton = v.findViewById(R.id.button_login);
        forgotPassButton = v.findViewById(R.id.button_forgot_pass);
        subtitleView = v.findViewById(R.id.title2);
        registerButton = v.findViewById(R.id.button_register);
        progressLayout = v.findViewById(R.id.progress_layout);
        ProgressBar b = v.findViewById(R.id.progressbar);
        ViewUtils.tintProgressBar(b, R.color.hh_gray);
        emailInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        passwordInput.setOnFocusChangeListener(new LoginFocusListener(this));
        MainViewModel mainViewModel;
        LifecycleOwner viewLifecycleOwner;
        // MainViewModel comes from the activity, so it is shared with other screens. The lifecycle
        // owner is the view's, so the observers registered below are removed when the view is
        // destroyed, not when the fragment is.
        presenter = new LoginPresenter(ThreadingHelper.getConfigResortUseCase(App.instance), App.instance.getComponent().getSharedPreferencesModule(), mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class), viewLifecycleOwner = getViewLifecycleOwner(), authViewModel);
        presenter.view = this;
        // The subscribeComponent must be assigned before the subscribeT call at the end of this
        // method, which uses it.
        presenter.subscribeComponent = new SubscribeComponent();
        trackScreenView("newsapp/paywall/anmelden/anmeldeformular", "anmeldung");
        // The observer is also kept in presenter.listener.
        mainViewModel.loginEvent.observe(viewLifecycleOwner, presenter.listener = new UiUpdateObserver(presenter, 4));
        authViewModel.authState.observe(viewLifecycleOwner, new ViewUpdateObserver(presenter, 3));
        // A login that went through reloads the main screen: its ressorts and the user's playlist.
        authViewModel.loginSuccess.observe(viewLifecycleOwner, mainViewModel.paywallLiveData::setValue);
        // This subscription supplies presenter.paywall, which the forgot-password and register
        // buttons read their URLs from.
        presenter.subscribeComponent.subscribeT(presenter.configResortUseCase.getConfig(), new ConfigConsumer(presenter, 0));

        return v;
    }

    @Override public void onPause() {
        closeButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        forgotPassButton.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        // The keyboard is hidden on pause so it does not stay open over the next screen.
        hideKeyboard();
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPassButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached in onDestroyView to match onCreateView, where it is created,
        // so each view has its own presenter.
        presenter.detach();
        super.onDestroyView();
    }

    /**
     * Once shown, the message stays visible; nothing in this class hides it until a new view is
     * inflated.
     */
    public void showError(String msg) {
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(getActivity());
    }

    /**
     * Uses the same arg_url/arg_title bundle and the activity MainViewModel.openArticle route that
     * PurchaseFragment uses for its privacy link.
     */
    public void openWebPage(String url, final String title) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url", url);
        bundle.putString("arg_title", title);
        new ViewModelProvider(requireActivity()).get(MainViewModel.class).openArticle(bundle);
    }

    @Override public void onClick(View v) {
        LoginPresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        } else if (id == R.id.button_login) {
            presenter.submitLogin();
        } else if (id == R.id.button_forgot_pass) {
            // This branch depends on presenter.paywall having been filled by the config
            // subscription started in onCreateView. It logs a Firebase event, opens passwordUrl
            // titled "Passwort vergessen", and then hides the keyboard.
            LoginView view = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "forgot_password", "event_label",
                    "success");
            ((BaseTrackingFragment) view).logFirebaseEvent("forgot_password_submit_success", bundle);
            LoginView pageView = presenter.view;
            String passwordUrl = presenter.paywall.passwordUrl;
            ((LoginFragment) pageView).openWebPage(passwordUrl, "Passwort vergessen");
            ((LoginFragment) presenter.view).hideKeyboard();
        } else if (id == R.id.button_register) {
            // Register logs a sign_up/begin event and opens registerUrl from the same paywall
            // data. Unlike forgot-password, it leaves the keyboard alone.
            LoginView view = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "sign_up", "event_label", "begin");
            ((BaseTrackingFragment) view).logFirebaseEvent("begin", bundle);
            LoginView pageView = presenter.view;
            String registerUrl = presenter.paywall.registerUrl;
            ((LoginFragment) pageView).openWebPage(registerUrl, "Registrierung");
        }
    }

}
