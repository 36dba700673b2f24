/*
 * Runs its task once, when its broadcast first arrives. It unregisters itself and clears the
 * fragment's reference before running the task, and it logs anything the task throws.
 */
package paywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import logging.Logger;
import rx.ActionTask;

/**
 * Waits once for the registration page to close ("URLActivity_is_closed"), then runs the task.
 */
public final class Screen1Receiver extends BroadcastReceiver {
    public final Screen1Fragment fragment;
    public final ActionTask task;

    public Screen1Receiver(Screen1Fragment fragment, ActionTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first keeps a second broadcast from running the task again. Nulling the
        // field stops the presenter's detach from unregistering it a second time.
        App.instance.unregisterReceiverSafely(this);
        fragment.receiver = null;
        try {
            task.run();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
