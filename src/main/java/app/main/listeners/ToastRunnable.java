/*
 * Shows a short Toast with the given message on the given activity when run; PropertyChangeHandler
 * posts it with runOnUiThread, so the Toast is created on the main thread.
 */
package app.main.listeners;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
