/*
 * Runs the two steps of loading the device-limit screen for a DeviceLimitPresenter, picked by
 * kind. Kind 0 takes a Config, starts an authenticated sessions request for the presenter's
 * service and subscribes a kind 1 consumer to it. Kind 1 takes the resulting Sessions, rebuilds
 * the presenter's item list, logs an event with the session count and hands the items to the view.
 * Both steps use the presenter's fields directly, so its bag and view must be set before this
 * consumer runs.
 */
package app.devicelimit;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigSessionFunction;
import com.fenrevia.noz_shz.presentation.page.paywall.devicelimit.DevicelimitFragment;

import app.tracking.ui.BaseTrackingFragment;
import app.login.AppUtils;
import errors.ErrorHandler;

import io.reactivex.disposables.Disposable;
import disposable.DisposableBag;

import io.reactivex.functions.Consumer;





import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.Scheduler;
import io.reactivex.Single;

public final class SessionsConsumer implements Consumer {
    public final int kind;
    public final DeviceLimitPresenter owner;

    public SessionsConsumer(DeviceLimitPresenter deviceLimitPresenter, int i) {
        this.kind = i;
        this.owner = deviceLimitPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        switch (this.kind) {
            case 0:
                {
                    // Authenticates, loads the sessions on the io scheduler and handles them on the main scheduler.
                    DeviceLimitPresenter deviceLimitPresenter = this.owner;
                    Config config = (Config) o;
                    Objects.requireNonNull(deviceLimitPresenter);
                    // The c1ServiceId is taken from the config's first tracking entry.
                    String c1ServiceId = config.tracking.get(0).c1ServiceId;
                    final String serviceId = deviceLimitPresenter.serviceId;
                    DisposableBag disposable = deviceLimitPresenter.disposable;
                    Single auth = deviceLimitPresenter.loginRepository.getAuth("YOUR_AUTH_USER", "YOUR_AUTH_SECRET");
                    // With kind 1, this function maps the auth result to the sessions request,
                    // whose result reaches the kind 1 consumer as Sessions.
                    ConfigSessionFunction sessionFunction = new ConfigSessionFunction(deviceLimitPresenter, serviceId, c1ServiceId, 1);
                    Objects.requireNonNull(auth);
                    Scheduler ioScheduler = deviceLimitPresenter.threadingModule.getIoScheduler();
                    Objects.requireNonNull(ioScheduler, "scheduler is null");
                    Scheduler mainScheduler = deviceLimitPresenter.threadingModule.getMainScheduler();
                    Objects.requireNonNull(mainScheduler, "scheduler is null");
                    SessionsConsumer sessionsConsumer = new SessionsConsumer(deviceLimitPresenter, 1);
                    // Failures are logged, and the view is not told about them.
                    Disposable observer = auth.flatMap(sessionFunction).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(sessionsConsumer, ErrorHandler.DEFAULT);
                    // The subscription is kept in the presenter's bag, so detach can cancel a load
                    // that is still in flight.
                    disposable.add(observer);
                    return;
                }
            default:
                DeviceLimitPresenter deviceLimitPresenter2 = this.owner;
                Sessions sessions = (Sessions) o;
                Objects.requireNonNull(deviceLimitPresenter2);
                // A new list is built for each result, so items from an earlier load are dropped.
                deviceLimitPresenter2.sessionItems = new ArrayList<>();
                for (Session session : sessions.sessions) {
                    String trackingId = session.trackingId;
                    deviceLimitPresenter2.sessionItems.add(new DeviceLimitItem(session));
                }
                // The session count becomes the event label; for example, three sessions give "3".
                String valueOf = String.valueOf(sessions.sessions.size());
                // The view is cast to both BaseTrackingFragment and DevicelimitFragment, so it
                // must be an instance of each.
                DeviceLimitView deviceLimitView = deviceLimitPresenter2.view;
                ((BaseTrackingFragment) deviceLimitView).logFirebaseEvent("device_limit_shown", AppUtils.createBundle("event_category", "device_limit", "event_action", "shown", "event_label", valueOf));
                ((DevicelimitFragment) deviceLimitPresenter2.view).showDevices(deviceLimitPresenter2.sessionItems);
                return;
        }
    }
}
