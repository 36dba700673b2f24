/*
 * Adapts a preferences wrapper to RxJava: the constructor fixes wrapper, key and integer mode, and
 * each subscription passes these with the emitter to one of three static wrapper methods.
 */
package app.prefs;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PrefAccessor implements ObservableOnSubscribe {

    public final SharedPreferencesWrapper wrapper;
    public final String key;
    public final int mode;

    public PrefAccessor(SharedPreferencesWrapper wrapper, String key, int mode) {
        this.mode = mode;
        this.wrapper = wrapper;
        this.key = key;
    }

    // mode selects which wrapper operation runs for the key
    @Override
    public final void subscribe(ObservableEmitter callback) {
        // Only 0 and 1 have their own cases; any other mode, negatives included, takes the default
        // branch.
        switch (mode) {
            case 0:
                SharedPreferencesWrapper.b(wrapper, key, callback);
                return;
            case 1:
                SharedPreferencesWrapper.f(wrapper, key, callback);
                return;
            default:
                SharedPreferencesWrapper.i(wrapper, key, callback);
                return;
        }
    }
}
