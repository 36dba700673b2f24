/*
 * Returns a fixed constant on invoke, chosen by select: 0 gives Boolean.TRUE and any other value
 * gives Unit.INSTANCE; the two shared instances cover both cases.
 */
package app.main.listeners;

import functions.NoArgFunction;

import kotlin.Unit;

public final class ConstantSupplier implements NoArgFunction {

    public static final ConstantSupplier BOOLEAN_TRUE = new ConstantSupplier(0);
    public static final ConstantSupplier UNIT_RESULT = new ConstantSupplier(1);

    public final int select;

    public ConstantSupplier(int select) {
        this.select = select;
    }

    @Override
    public Object invoke() {
        switch (select)
        {
            case 0: return Boolean.TRUE;
            default: return Unit.INSTANCE;
        }
    }
}
