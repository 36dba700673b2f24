/*
 * Same pattern with two branches: each subscription passes the stored wrapper, key and the
 * subscriber's emitter to one of two static wrapper methods, chosen by the constructor's mode.
 */
package app.prefs;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PrefWriter implements ObservableOnSubscribe {

    public final SharedPreferencesWrapper wrapper;
    public final String key;
    public final int mode;

    public PrefWriter(SharedPreferencesWrapper wrapper, String key, int mode) {
        this.mode = mode;
        this.wrapper = wrapper;
        this.key = key;
    }

    // mode selects which wrapper operation runs for the key
    @Override
    public final void subscribe(ObservableEmitter callback) {
        // Mode 0 picks one method; every other value, such as 1 or -1, runs the default one.
        switch (mode) {
            case 0:
                SharedPreferencesWrapper.g(wrapper, key, callback);
                return;
            default:
                SharedPreferencesWrapper.e(wrapper, key, callback);
                return;
        }
    }
}
