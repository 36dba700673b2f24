/*
 * Stateless function that returns its argument cast to Iframe, throwing ClassCastException for
 * other types.
 */
package app.ressort;

import com.fenrevia.noz_shz.data.app.model.config.Iframe;

import java.util.function.Function;

public final class IframeCaster implements Function {
    public static final IframeCaster INSTANCE = new IframeCaster();

    @Override
    public final Object apply(Object obj) {
        return (Iframe) obj;
    }
}
