package com.google.common.collect;

import java.util.Iterator;
import java.util.Objects;

public final class z_2 extends p_2<Object> {
    public final Iterable c;
    public final d9.j_2 d;

    @Override
    public final Iterator<Object> iterator() {
        Iterator iterator = c.iterator();
        d9.j_2 function = this.d;
        Objects.requireNonNull(iterator);
        Objects.requireNonNull(function);
        return new b0_2(iterator, function);
    }

    public z_2(Iterable iterable, d9.j_2 function) {
        this.c = iterable;
        this.d = function;
    }
}
