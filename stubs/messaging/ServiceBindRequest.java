package messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for firebase-messaging's WithinAppServiceConnection.BindRequest (package-private
 * there): an intent sent to the messaging service, finished once handled.
 */
public class ServiceBindRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public ServiceBindRequest(Intent intent) {
        this.intent = intent;
    }

    public void finish() {
        completion.trySetResult(null);
    }
}
