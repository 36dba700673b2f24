package zenreria;

import core.Unit;

import functions.Callback2;

/**
 * Stateless; always returns Unit.INSTANCE.
 */
public final class UnitSupplier implements Callback2 {

    public static final UnitSupplier INSTANCE = new UnitSupplier();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
