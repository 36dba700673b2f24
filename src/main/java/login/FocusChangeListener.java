/*
 * Focus listener shared by two screens and switched by kind. With kind 0 the target is a
 * LoginFragment, and the keyboard is hidden when the view loses focus unless the password field
 * holds it. Any other kind forwards the event to ComingUpNextBarHotSpotView.c, with the target
 * cast to that type.
 */
package login;

import android.view.View;

import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import app.login.ViewUtils;

import java.util.Objects;

import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch(this.kind) {
            case 0:
                LoginFragment loginFragment = (LoginFragment)this.target;
                int defaultFlags = LoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(loginFragment);
                // Checking passwordInput keeps the keyboard open when focus moves to the password
                // field.
                if (!hasFocus && !loginFragment.passwordInput.hasFocus()) {
                    ViewUtils.hideKeyboard(loginFragment.getActivity(), view);
                }
                break;
            default:
                ComingUpNextBarHotSpotView.c((ComingUpNextBarHotSpotView)this.target, view, hasFocus);
        }
    }

    /**
     * The target's type must match kind, or the cast in onFocusChange throws ClassCastException.
     */
    public FocusChangeListener(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
