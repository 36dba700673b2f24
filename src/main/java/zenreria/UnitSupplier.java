/*
 * A Kotlin Function0 that always returns Unit, shared through the single INSTANCE.
 */
package zenreria;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class UnitSupplier implements Function0 {

    public static final UnitSupplier INSTANCE = new UnitSupplier();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
