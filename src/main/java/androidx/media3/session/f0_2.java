package androidx.media3.session;

import android.os.Looper;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import futures.DirectExecutor;
import futures.FutureResult;
import media.Checks;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class f0_2 implements g0_2.a_2, ObservableOnSubscribe {

    public final int a;

    public final Object d;

    public final Object c;

    /**
     * commandIndex is both the callback's command index and the index handed to subscribeKeyIndex.
     */
    public f0_2(SharedPreferencesWrapper preferences, String key, int commandIndex) {

        this.c = preferences;
        this.d = key;
        this.a = commandIndex;
    }

    @Override
    public void subscribe(ObservableEmitter callback) {
        SharedPreferencesWrapper.subscribeKeyIndex((SharedPreferencesWrapper) c, (String) d, a, callback);
    }

    @Override
    public void d(a0_2 controller) {
        // Disconnected controllers get no callback.
        if (!controller.isConnected()) {
            return;
        }

        final int commandIndex = this.a;
        n_2 session = controller.a;
        // Must run on the session's looper thread, or the state check fails.
        Checks.checkState(Looper.myLooper() == session.T());
        FutureResult future = session.d.e();
        Checks.checkNotNull(future, "ControllerCallback#onCustomCommand() must not return null");
        // The listener runs on whichever thread completes the future, with the index captured
        // here.
        future.addListener(new w_2(controller, future, commandIndex), DirectExecutor.INSTANCE);
    }
}
