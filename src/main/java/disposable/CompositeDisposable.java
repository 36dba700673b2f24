package disposable;

import com.google.common.collect.f0_2;

import exceptions.MultipleErrorsException;

import helpers.DisposableSet;
import helpers.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import observers.DisposableHandle;

/**
 * Once disposed, it rejects every add and remove. Entries are matched with equals.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    public DisposableSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public final boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            DisposableSet<Disposable> set = disposables;
            if (set != null) {
                Object[] keys = set.keys;
                int mask = set.mask;
                // Must use the same hash mixing and probing as DisposableSet, or present entries
                // will not be found.
                int pos = DisposableSet.mix(disposable.hashCode()) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(disposable)) {
                        set.removeEntry(pos, keys, mask);
                        return true;
                    }
                    // linear probing until the entry or an empty slot is found
                    while (true) {
                        pos = pos + 1 & mask;
                        current = keys[pos];
                        // An empty slot ends the probe chain, so the entry is absent.
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(disposable)) {
                            set.removeEntry(pos, keys, mask);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Creates the set on first use. After disposal the argument is disposed at once and false is
     * returned.
     */
    public final boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableSet<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    /**
     * remove does not dispose. This method does both, and requires the argument to be a
     * DisposableHandle.
     */
    public final boolean removeAndDispose(Disposable disposable) {
        if (remove(disposable)) {
            ((DisposableHandle) disposable).dispose();
            return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        DisposableSet<Disposable> set;
        List<Throwable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The set is detached under the lock and disposed outside it, so member dispose calls
            // never run while the lock is held.
            disposed = true;
            set = disposables;
            list = null;
            disposables = null;
        }
        if (set != null) {
            for (Object o : set.keys) {
                // Skips empty slots in the keys array.
                if (o instanceof Disposable) {
                    try {
                        ((Disposable) o).dispose();
                    } catch (Throwable e) {
                        f0_2.Q(e);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(e);
                    }
                }
            }
            if (list != null) {
                // A single failure is rethrown as itself. Two or more are wrapped together, and
                // only after every member has been disposed.
                if (list.size() == 1) {
                    throw ExceptionUtils.propagate(list.get(0));
                }
                throw new MultipleErrorsException(list);
            }
        }
    }
}
