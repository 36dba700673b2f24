/*
 * Lazy view that applies a Guava Function to each element of a wrapped Iterable. Each iterator
 * call takes a fresh iterator from the source, so later passes see changes to it and apply the
 * function again.
 */
package com.google.common.collect;

import java.util.Iterator;
import java.util.Objects;

public final class z_2 extends FluentIterable<Object> {
    public final Iterable c;
    public final com.google.common.base.Function d;

    @Override
    public final Iterator<Object> iterator() {
        Iterator iterator = c.iterator();
        com.google.common.base.Function function = this.d;
        // Fails fast with NullPointerException if the source returns a null iterator or the
        // function is null.
        Objects.requireNonNull(iterator);
        Objects.requireNonNull(function);
        return Iterators.transform(iterator, function);
    }

    public z_2(Iterable iterable, com.google.common.base.Function function) {
        this.c = iterable;
        this.d = function;
    }
}
