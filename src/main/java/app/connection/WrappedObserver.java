/*
 * Adapts observer callbacks to one of two behaviours, picked by kind. Kind 0 forwards non-null
 * values from a WrappingLiveData to a wrapped observer and then clears that LiveData. Any other
 * kind tells a PageFragment that its MediatorLiveData source changed. The owner and target fields
 * hold the two objects that kind needs and are cast on each call.
 */
package app.connection;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.lib.ui.PageFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class WrappedObserver implements Observer {
    public final int kind;
    public final Object owner;
    public final Object target;

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                // Passes only non-null values on to the wrapped observer.
                WrappingLiveData wrappingLiveData = (WrappingLiveData) this.owner;
                Observer observer = (Observer) this.target;
                Objects.requireNonNull(wrappingLiveData);
                if (o != null) {
                    observer.onChanged(o);
                    // Clearing after delivery means each value reaches the observer only once. The
                    // null set here comes back through this observer, and the check above drops
                    // it.
                    wrappingLiveData.setValue(null);
                    return;
                }
                return;
            default:
                PageFragment pageFragment = (PageFragment) this.owner;
                MediatorLiveData source = (MediatorLiveData) this.target;
                List it = (List) o;
                Intrinsics.checkNotNullParameter(pageFragment, "this$0");
                Intrinsics.checkNotNullParameter(source, "$this_apply");
                // The list value itself is unused; only the fragment and its source are handed on.
                PageFragment.onListChanged(pageFragment, source);
                return;
        }
    }

    /**
     * The arguments come in the order owner, target, kind, which differs from the field order.
     */
    public WrappedObserver(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }
}
