/*
 * Returns the stored string on every invoke; select is kept, but every value of it reaches the
 * same default branch.
 */
package app.main.listeners;

import functions.NoArgFunction;

public final class StringSupplier implements NoArgFunction {

    public final int select;
    public final String value;

    public StringSupplier(String value, int select) {
        this.select = select;
        this.value = value;
    }

    @Override
    public Object invoke() {
        switch (select)
        {
            default: return value;
        }
    }
}
