package app.connection;

import androidx.lifecycle.p_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.v_2;

public final class WrappingLiveData<T> extends u_2<T> {
    @Override
    public final void e(p_2 owner, v_2<? super T> observer) {
        // Every observer is wrapped so that null values never reach it.
        super.e(owner, new WrappedObserver(this, observer, 0));
    }
}
