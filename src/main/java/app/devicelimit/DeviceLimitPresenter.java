/*
 * Holds the dependencies and state of the device-limit screen. SessionsConsumer reads these fields
 * directly to start the sessions load and to deliver its result to the view, and detach disposes
 * the bag that collects those subscriptions.
 */
package app.devicelimit;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;

import mvp.Presenter;
import disposable.DisposableBag;

import java.util.ArrayList;

public final class DeviceLimitPresenter implements Presenter<DeviceLimitView> {
    public final ConfigResortUseCase configResortUseCase;
    public DisposableBag disposable;
    public final LoginRepository loginRepository;
    /**
     * This list is replaced with a fresh one on each sessions result rather than appended to.
     */
    public ArrayList<DeviceLimitItem> sessionItems;
    public final String serviceId;
    public final ThreadingModule threadingModule;
    public DeviceLimitView view;

    @Override // mvp.Presenter
    public final void detach() {
        this.disposable.dispose();
    }

    public DeviceLimitPresenter(String serviceId, ConfigResortUseCase configResortUseCase2, LoginRepository loginRepository2, ThreadingModule threadingModule2) {
        this.serviceId = serviceId;
        this.threadingModule = threadingModule2;
        this.configResortUseCase = configResortUseCase2;
        this.loginRepository = loginRepository2;
    }
}
