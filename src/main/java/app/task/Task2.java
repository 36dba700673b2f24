/*
 * Registers completion listeners, either on a given executor or without one.
 */
package app.task;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.concurrent.Executor;

public interface Task2 {
    void addListenerOn(Executor executor, OnCompleteListener onCompleteListener);
    void addListener(OnCompleteListener onCompleteListener);
}
