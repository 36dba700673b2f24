/*
 * Broadcast receiver that reacts only to the action URLActivity_is_closed and ignores every other
 * action. On that action it runs the callback with a null argument. It then unregisters, from the
 * app's local receivers, the receiver stored in the fragment's field.
 */
package app.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.ResultCallback;

import com.fenrevia.noz_shz.App;

public final class UrlClosedReceiver extends BroadcastReceiver
{
    public final DrawerFragment fragment;
    public final ResultCallback callback;

    public UrlClosedReceiver(DrawerFragment fragment, ResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("URLActivity_is_closed")) {
            this.callback.apply(null);
            App.instance.unregisterLocalReceiver(this.fragment.urlClosedReceiver);
        }
    }
}
