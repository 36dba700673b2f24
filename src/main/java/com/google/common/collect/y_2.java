/*
 * Immutable set built by hashing into an open-addressed table. p removes duplicates by linear
 * probing, compacts the distinct elements to the front of the given array and picks the result by
 * distinct count: q0_2.k for none, a v0_2 for one, otherwise a q0_2 over the table. u and x feed
 * it copies of their input, and the builder a_2 feeds it its own array. d caches the list from y
 * on first use, and serialization goes through b_2, which rebuilds the set with x.
 */
package com.google.common.collect;

import com.google.j2objc.annotations.RetainedWith;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class y_2<E> extends u_2<E> implements Set<E> {

    public static final int d = 0;

    /**
     * Transient, so it is not serialized; d rebuilds it on first use after deserialization.
     */
    @RetainedWith
    public transient w_2<E> c;

    // Smallest power-of-two table size that keeps the load factor at or below 0.7
    public static int o(int n) {
        int tableSize;
        final int i = Math.max(n, 2);
        boolean z = true;
        if (i < 751619276) {
            // E.g. n = 5: highestOneBit(4) << 1 = 8, and 8 × 0.7 = 5.6 covers 5, so 8; n = 6 is
            // not covered by 5.6 and doubles to 16.
            tableSize = Integer.highestOneBit(i - 1) << 1;
            while (((double) tableSize) * 0.7d < i) {
                tableSize = tableSize << 1;
            }
            return tableSize;
        }
        // Larger inputs are capped at 2^30 slots; q6.n_2.g gets false, with "collection too
        // large", once the count reaches 2^30.
        if (i >= 1073741824) {
            z = false;
        }
        q6.n_2.g(z, "collection too large");
        return 1073741824;
    }

    /**
     * Overwrites elements in place, so callers must pass an array they own; only the first n
     * entries are read.
     */
    public static <E> y_2<E> p(int n, Object... elements) {
        if (n != 0) {
            if (n != 1) {
                final int tableSize = o(n);
                final Object[] table = new Object[tableSize];
                final int mask = tableSize - 1;
                int uniques = 0;
                int hashCode = 0;
                for (int i = 0; i < n; i++) {
                    final Object element = elements[i];
                    z6.d_2.k(element, i);
                    final int hash = element.hashCode();
                    // Probing starts at f0_2.K(hash) and steps linearly, wrapping through mask;
                    // the load factor from o leaves empty slots, so the loop ends.
                    for (int j = f0_2.K(hash); ; j++) {
                        int index = j & mask;
                        final Object value = table[index];
                        if (value == null) {
                            elements[uniques] = element;
                            table[index] = element;
                            // The set's hash is the sum of its distinct elements' hashes, as
                            // Set.hashCode requires.
                            hashCode += hash;
                            uniques++;
                            break;
                        } else if (value.equals(element)) {
                            break; // element already present, move on to the next one
                        }
                    }
                }
                // Slots past the distinct count are nulled so the array holds only the set's
                // elements.
                Arrays.fill(elements, uniques, n, null);
                if (uniques == 1) {
                    final Object element = elements[0];
                    Objects.requireNonNull(element);
                    return new v0_2<E>((E) element);
                } else {
                    // Many duplicates leave the table oversized: 6 inputs with 2 distinct get 16
                    // slots, while o(2) = 4 is below 8, so the set is rebuilt from the compacted
                    // front.
                    if (o(uniques) < (tableSize / 2)) {
                        return p(uniques, elements);
                    }
                    final int length = elements.length;
                    // The array is trimmed only when under three quarters of it is used: for
                    // length 8 the limit is 4 + 2 = 6, so 5 distinct elements are copied, while 6
                    // keep the array as is.
                    final Object[] elements2 = (uniques < (length >> 1) + (length >> 2)) ?
                            Arrays.copyOf(elements, uniques) :
                            elements;
                    return new q0_2<>(elements2, hashCode, table, mask, uniques);
                }
            }
            // Exactly one element needs no table.
            final Object element = elements[0];
            Objects.requireNonNull(element);
            return new v0_2<>((E) element);
        }
        return (y_2<E>) q0_2.k;
    }

    public static <E> y_2<E> u(Collection<? extends E> collection) {
        // Any other collection, and any sorted y_2, is copied into a new set; an existing y_2 is
        // returned as is when l() is false.
        if (!(collection instanceof y_2) || (collection instanceof SortedSet)) {
            final Object[] array = collection.toArray();
            return p(array.length, array);
        }
        final y_2<E> set = (y_2<E>) collection;
        if (!set.l()) {
            return set;
        }
        final Object[] array2 = collection.toArray();
        return p(array2.length, array2);
    }

    public static <E> y_2<E> x(E[] elements) {
        final int length = elements.length;
        if (length != 0) {
            if (length != 1) {
                // Cloned because p overwrites the array it is given.
                return p(elements.length, (Object[]) elements.clone());
            }
            final Object element = elements[0];
            return new v0_2<>((E) element);
        }
        return (y_2<E>) q0_2.k;
    }

    @Override
    public w_2<E> d() {
        w_2<E> result = c;
        if (result == null) {
            result = y();
            this.c = result;
        }
        return result;
    }

    /**
     * Two q0_2 sets with different hash codes are unequal at once; every other case compares the
     * elements through u0_2.a.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof y_2) && (this instanceof q0_2)) {
            final y_2 immutableSet = (y_2) obj;
            Objects.requireNonNull(immutableSet);
            if (!(immutableSet instanceof q0_2) || hashCode() == obj.hashCode()) {
                return u0_2.a(this, obj);
            }
            return false;
        }
        return u0_2.a(this, obj);
    }

    public w_2<E> y() {
        final Object[] array = this.toArray();
        w_2.b_2 builder = w_2.c;
        return w_2.o(array, array.length);
    }

    @Override
    public int hashCode() {
        return u0_2.c(this);
    }

    @Override
    public Iterator<E> iterator() {
        return n_3();
    }

    /**
     * Builder: d adds one non-null element, and e builds the set from the added elements.
     */
    public static final class a_2<E> extends u_2.a_2<E> {
        public final a_2<E> d(E e) {
            Objects.requireNonNull(e);
            this.b(e);
            return this;
        }

        public final y_2<E> e() {
            final int length = this.b;
            if (length != 0) {
                if (length == 1) {
                    final Object element = this.a[0];
                    Objects.requireNonNull(element);
                    return new v0_2<E>((E) element);
                } else {
                    final y_2<E> set = y_2.p(length, this.a);
                    // p compacted this.a in place, so the count is cut to the distinct elements it
                    // kept.
                    this.b = set.size();
                    this.c = true;
                    return set;
                }
            }
            return (y_2<E>) q0_2.k;
        }
    }

    /**
     * Serialized form that holds only the element array; readResolve rebuilds the set with x,
     * which removes duplicates again.
     */
    public static final class b_2 implements Serializable {
        public final Object[] a;

        public b_2(Object[] elements) {
            this.a = elements;
        }

        public Object readResolve() {
            return y_2.x(a);
        }
    }

    /**
     * Writes a b_2 in place of this set, so the hash table itself is never serialized.
     */
    @Override
    public Object writeReplace() {
        return new b_2(toArray());
    }
}
