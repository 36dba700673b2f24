/*
 * Holds a field name plus a map of properties keyed by class, with value equality. Two descriptors
 * are equal when both the name and the properties map are equal, and hashCode combines the same
 * two parts.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a named field together with its properties.
 */
public final class FieldDescriptor {
  public final String name;

  /**
   * Stored exactly as passed in; the descriptor's equality and hash follow any later changes to
   * this map.
   */
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Constructs a field with no properties. */
  public static FieldDescriptor withName(String name) {
    // Collections.emptyMap is immutable, so a descriptor built here cannot gain properties through
    // this map.
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public final int hashCode() {
    // Name hash times 31 plus map hash; int overflow wraps, and equal descriptors still get equal
    // hashes.
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public final String toString() {
    // Only the property values are printed, not their class keys.
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }
}
