package messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

/**
 * Stand-in for the binding step of firebase-messaging's FcmBroadcastProcessor (its lock and
 * bindToMessagingService are private): hands the intent to the app's messaging service through
 * the processor's public start.
 */
public final class BroadcastProcessor {

    public static final Object lock = new Object();

    private BroadcastProcessor() {
    }

    public static Task<Integer> bindToService(Context context, Intent intent) {
        return new FcmBroadcastProcessor(context).startMessagingService(context, intent);
    }
}
