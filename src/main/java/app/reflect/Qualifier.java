/*
 * Marker meta-annotation with no members. It is kept at runtime and may be placed only on other
 * annotation types, which it marks as qualifiers.
 */
package app.reflect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE})
@Documented
public @interface Qualifier {
}
