package androidx.media3.session;

import android.os.Bundle;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class f0_2 implements g0_2.a_2, ObservableOnSubscribe {

    public final int a;

    public final Object d;

    public final Object c;

    /**
     * The preferences task: commandIndex is the index handed to subscribeKeyIndex.
     */
    public f0_2(SharedPreferencesWrapper preferences, String key, int commandIndex) {

        this.c = preferences;
        this.d = key;
        this.a = commandIndex;
    }

    /** The controller task: sends the custom command with its arguments under seq. */
    public f0_2(int seq, SessionCommand command, Bundle args) {
        this.a = seq;
        this.c = command;
        this.d = args;
    }

    @Override
    public void subscribe(ObservableEmitter callback) {
        SharedPreferencesWrapper.subscribeKeyIndex((SharedPreferencesWrapper) c, (String) d, a, callback);
    }

    @Override
    public void d(MediaControllerImplBase controller) {
        // Disconnected controllers get no callback.
        if (!controller.isConnected()) {
            return;
        }

        final int commandIndex = this.a;
        // The controller asks its listener for the command's result and sends it back to the
        // session under commandIndex.
        controller.onCustomCommand(commandIndex, (SessionCommand) c, (Bundle) d);
    }
}
