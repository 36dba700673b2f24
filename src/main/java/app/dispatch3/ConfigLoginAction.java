package app.dispatch3;

import androidx.lifecycle.ViewModelKt;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import app.login.CoroutineSessionManager;
import app.login.SessionManager;
import io.reactivex.functions.Consumer;
import state.LoginState;

/**
 * Kind 5: the login of the login screen, once the config is there. It logs the user in with the
 * email and password, step by step in the view model's scope (AuthRepository.login), and reports
 * the login as the view model's authState: loading,
 * then the result (the email) or an error (2: the credentials were refused, 3: cancelled, 4: see
 * the exception (not activated, or the device limit), 1: the call could not be made). A step that
 * fails or errs reaches the listener as a failure: the step's wait resumes with its exception.
 */
public final class ConfigLoginAction implements Consumer<Config> {
    public final AuthViewModel authViewModel;
    public final String email;
    public final String pass;
    public final int kind;

    public ConfigLoginAction(AuthViewModel authViewModel, String email, String pass, int kind) {
        this.authViewModel = authViewModel;
        this.email = email;
        this.pass = pass;
        this.kind = kind;
    }

    @Override
    public void accept(Config config) {
        authViewModel.authState.setValue(new LoginState(true, null, null, null, false, null));
        authViewModel.authRepository.login(ViewModelKt.getViewModelScope(authViewModel), email, pass, new CoroutineSessionManager.LoginResultListener<String>() {
            @Override
            public void onSuccess() {
                authViewModel.authState.postValue(new LoginState(false, email, null, null, false, null));
            }

            @Override
            public void onFailure(Exception ex) {
                // Not activated, and the device limit (LoginFailedException), are the two code-4 cases.
                if (ex instanceof SessionManager.UserNotActivatedException || ex instanceof SessionManager.LoginFailedException) {
                    authViewModel.authState.postValue(new LoginState(false, null, String.valueOf(ex), 4, true, ex));
                } else {
                    authViewModel.authState.postValue(new LoginState(false, null, String.valueOf(ex.getMessage()), 2, true, ex));
                }
            }

            @Override
            public void onCancel() {
                authViewModel.authState.postValue(new LoginState(false, null, "cancelled", 3, true, null));
            }

            @Override
            public void onError(Exception e) {
                authViewModel.authState.postValue(new LoginState(false, null, String.valueOf(e.getMessage()), 1, true, e));
            }
        });
    }
}
