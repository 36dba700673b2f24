/*
 * Collects Disposable objects so they can be disposed together. add stores each one in an
 * OpenHashSet created on first use, remove takes one out without disposing it, and dispose marks
 * the bag disposed once and then disposes everything it held. Every path that changes the set
 * checks the volatile disposed flag, then checks it again inside synchronized(this). Once dispose
 * has run, add disposes an incoming item at once instead of storing it, and remove returns false.
 * Errors thrown by members during dispose are collected and rethrown after the remaining members
 * have been visited.
 */
package disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DisposableBag implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set back to null by dispose. It is read and written only while
     * holding this object's monitor.
     */
    public OpenHashSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public final boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        // This check skips the lock cheaply. It is repeated under the lock because dispose may run
        // in between.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet<Disposable> set = disposables;
            if (set != null) {
                // Looks the entry up directly in the set's backing array. The probe starts at
                // mix(hash) & mask, the slot the set itself uses, and walks forward one slot at a
                // time, wrapping through the mask: with 16 slots, position 15 + 1 becomes 0. A
                // null slot ends the search, meaning the item is absent. Masking relies on
                // keys.length being a power of two.
                Object[] keys = set.keys();
                int mask = keys.length - 1;
                int pos = mix(disposable.hashCode()) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(disposable)) {
                        set.remove(disposable);
                        return true;
                    }
                    // linear probing until the entry or an empty slot is found
                    while (true) {
                        pos = pos + 1 & mask;
                        current = keys[pos];
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(disposable)) {
                            set.remove(disposable);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    public final boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the bag is already disposed. The item is disposed right away, and
        // false tells the caller it was not stored.
        disposable.dispose();
        return false;
    }

    /**
     * remove does not dispose. This method does both.
     */
    public final boolean removeAndDispose(Disposable disposable) {
        // Disposes only when the item was found and removed, so an item never added, or already
        // removed, is left untouched.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        List<Throwable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the set detached under the lock. Concurrent add and remove then
            // see disposed and cannot reach the set while its members are disposed outside the
            // lock.
            disposed = true;
            set = disposables;
            list = null;
            disposables = null;
        }
        if (set != null) {
            // keys() is the raw backing array, so empty slots hold null; the instanceof test skips
            // them.
            for (Object o : set.keys()) {
                if (o instanceof Disposable) {
                    try {
                        ((Disposable) o).dispose();
                    } catch (Throwable e) {
                        // Fatal errors propagate immediately and stop the loop. Other failures are
                        // collected so the remaining members still get disposed.
                        Exceptions.throwIfFatal(e);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(e);
                    }
                }
            }
            if (list != null) {
                // A single failure is rethrown through ExceptionHelper.wrapOrThrow; two or more
                // are combined into one CompositeException.
                if (list.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow(list.get(0));
                }
                throw new CompositeException(list);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    /** The hash mixing of OpenHashSet, so the probe starts where the set put the entry. */
    static int mix(int x) {
        final int h = x * 0x9e3779b9;
        return h ^ (h >>> 16);
    }
}
