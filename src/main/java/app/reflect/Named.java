/*
 * Annotation that carries a required name string and is kept at runtime, so reflection can read
 * it.
 */
package app.reflect;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Named {
    String name();
}
