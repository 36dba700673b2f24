package functions;

import kotlin.jvm.functions.Function0;

/**
 * A function of no arguments, as the main screen's tasks and suppliers are written (invoke()
 * returns their value, or Unit).
 */
public interface NoArgFunction extends Function0<Object> {
}
