/*
 * Consumes a loaded Config for the login screen, with kind choosing the behaviour. Kind 0 stores
 * the first paywall on the presenter and applies the login screen's texts and visibility flags to
 * the LoginFragment. Any other kind shows the configured wrong-credentials message as an error.
 * Both read entry 0 of paywall, screenLogin and android, so each list must be non-empty or get(0)
 * throws.
 */
package login;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import functions.Consumer2;

import java.util.Objects;

public final class ConfigConsumer implements Consumer2 {

    public final int kind;
    public final LoginPresenter presenter;

    @Override
    public final void accept(Object object) {
        switch(this.kind) {
            case 0:
                LoginPresenter loginPresenter = this.presenter;
                Config config = (Config)object;
                Objects.requireNonNull(loginPresenter);
                // Kept on the presenter so later steps can read the paywall without the config.
                loginPresenter.paywall = config.paywall.get(0);
                PaywallScreenOS screenLogin = loginPresenter.paywall.screenLogin.get(0).android.get(0);
                LoginFragment loginFragment = (LoginFragment)loginPresenter.view;
                // The btn1Active, h2Active and btn2Active flags become View visibilities through
                // the fragment. For the title and the forgot-password link only the text is set.
                loginFragment.loginButton.setVisibility(loginFragment.visibilityFor(screenLogin.btn1Active));
                loginFragment.subtitleView.setVisibility(loginFragment.visibilityFor(screenLogin.h2Active));
                loginFragment.registerButton.setVisibility(loginFragment.visibilityFor(screenLogin.btn2Active));
                loginFragment.titleView.setText(screenLogin.h1);
                loginFragment.loginButton.setText(screenLogin.btn1);
                loginFragment.forgotPassButton.setText(screenLogin.lnk1);
                loginFragment.subtitleView.setText(screenLogin.h2);
                loginFragment.registerButton.setText(screenLogin.btn2);
                break;
            default:
                LoginPresenter loginPresenter2 = this.presenter;
                Config config2 = (Config)object;
                Objects.requireNonNull(loginPresenter2);
                // Reads the same first login screen entry as kind 0, but from the passed config
                // rather than presenter.paywall, so it does not depend on kind 0 having run.
                PaywallScreenOS paywall = config2.paywall.get(0).screenLogin.get(0).android.get(0);
                LoginView loginFragment2 = loginPresenter2.view;
                ((LoginFragment)loginFragment2).showError(paywall.loginErrorCredentialsIncorrect);
        }
    }

    /**
     * n selects the branch in accept: 0 configures the screen, any other value shows the
     * credentials error.
     */
    public ConfigConsumer(LoginPresenter loginPresenter, int n) {
        this.kind = n;
        this.presenter = loginPresenter;
    }
}
