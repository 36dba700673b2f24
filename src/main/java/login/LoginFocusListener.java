/*
 * Hides the soft keyboard when the watched view loses focus, unless the email field of the same
 * LoginFragment now has it. This keeps the keyboard open while moving between the login fields;
 * kind 0 of FocusChangeListener does the same check for the password field.
 */
package login;

import android.view.View;

import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import app.login.ViewUtils;

import java.util.Objects;

public final class LoginFocusListener implements View.OnFocusChangeListener {

    public final LoginFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean z) {
        LoginFragment loginFragment = this.fragment;
        int defaultFlags = LoginFragment.DEFAULT_FLAG;
        Objects.requireNonNull(loginFragment);
        if (!z && !loginFragment.emailInput.hasFocus()) {
            ViewUtils.hideKeyboard(loginFragment.getActivity(), view);
        }
    }

    public LoginFocusListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
