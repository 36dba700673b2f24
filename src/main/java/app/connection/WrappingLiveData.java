/*
 * A MutableLiveData whose observers are wrapped, so they receive only non-null values, and each
 * value is cleared back to null once it has been delivered.
 */
package app.connection;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class WrappingLiveData<T> extends MutableLiveData<T> {
    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new WrappedObserver(this, observer, 0));
    }
}
