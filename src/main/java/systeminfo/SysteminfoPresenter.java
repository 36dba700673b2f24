/*
 * Holds the system info screen's dependencies: three are injected at construction and kept final,
 * while the view, disposable bag and session manager are assigned from outside. detach is its only
 * behaviour, and it ends the screen's subscriptions.
 */
package systeminfo;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.login.SessionManager;
import disposable.DisposableBag;
import mvp.Presenter;

/**
 * Presenter of the system info screen; the fragment sets its view, bag and session manager on
 * every start.
 */
public final class SysteminfoPresenter implements Presenter<SysteminfoView> {
    public SysteminfoView view;
    public DisposableBag disposables;
    public SessionManager sessionManager;
    public final ConfigResortUseCase configResortUseCase;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule sharedPreferencesModule;

    public SysteminfoPresenter(ConfigResortUseCase configResortUseCase, ThreadingModule threadingModule,
                               SharedPreferencesModule sharedPreferencesModule) {
        this.configResortUseCase = configResortUseCase;
        this.threadingModule = threadingModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
    }

    @Override
    public void detach() {
        this.view = null;
        // There is no null check here, so the bag must be assigned before detach is called; the
        // view is dropped first.
        disposables.dispose();
    }
}
