package com.fenrevia.noz_shz.plenigo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.login.CoroutineSessionManager;
import app.login.SessionManager;
import app.welrevan.SingleLiveEvent;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import helper.ThreadingHelper;
import state.LoginState;

/**
 * The activity's login state: the login screen observes authState, and loginSuccess fires once a
 * login went through. session refreshes the user's session when the app comes back;
 * authRepository ends it (logout), and entitlementRepository tells what the user may read.
 */
public final class AuthViewModel extends ViewModel {
    public final ConfigResortUseCase configRepository = ThreadingHelper.getConfigResortUseCase(App.Companion.getInstance());
    public final SubscribeComponent subscribeComponent = new SubscribeComponent();
    public final MutableLiveData<LoginState> authState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginSuccess = new SingleLiveEvent<>();
    public final Session session = new Session();
    /** The user's session with the subscription service, for the login, the logout and the entitlements. */
    public final CoroutineSessionManager sessionManager = new CoroutineSessionManager(App.Companion.getInstance().getComponent().getSharedPreferencesModule());
    public final AuthRepository authRepository = new AuthRepository(sessionManager);
    public final EntitlementRepository entitlementRepository = new EntitlementRepository(sessionManager);

    @Override
    protected void onCleared() {
        subscribeComponent.dispose();
    }

    /** The user's session with the subscription service. */
    public static final class Session {

        /** Validates the stored session again; the outcome is kept by the session manager. */
        public void refresh() {
            SessionManager.CompletionCallback done = () -> { };
            new SessionManager(App.Companion.getInstance().getComponent().getSharedPreferencesModule(), null)
                    .validateSession(done, done);
        }
    }
}
