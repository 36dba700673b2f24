package app.welrevan;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * A LiveData for one-shot events (open the login, the paywall, a ressort): a value set reaches the
 * observers that observe at that moment, once, and not an observer that registers later, as a
 * screen does each time its view is made anew (the main screen after a settings page closed).
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    private int version;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        int seen = version;
        Observer<T> wrapper = new Observer<T>() {
            private int delivered = seen;

            @Override
            public void onChanged(T value) {
                if (delivered < version) {
                    delivered = version;
                    observer.onChanged(value);
                }
            }
        };
        wrappers.put(observer, wrapper);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                wrappers.remove(observer);
            }
        });
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
