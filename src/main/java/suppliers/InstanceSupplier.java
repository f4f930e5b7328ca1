/*
 * Wraps a fixed value so it can be handed out through ValueSupplier, with equality and hashing
 * based on that value.
 */
package suppliers;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("serial")
public final class InstanceSupplier<T> implements ValueSupplier<T>,Serializable {
  public final T instance;

  public InstanceSupplier(T instance) {
    this.instance = instance;
  }

  @Override
  public final T get() {
    return instance;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof InstanceSupplier) {
      InstanceSupplier<?> that = (InstanceSupplier<?>) obj;
      // Null-safe: two suppliers that both hold null are equal.
      return (this.instance == that.instance) || (this.instance != null && this.instance.equals(that.instance));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Equals 31 plus the value's hash, or 31 when the value is null.
    return Arrays.hashCode(new Object[] {instance});
  }

  @Override
  public final String toString() {
    return "Suppliers.ofInstance(" + instance + ")";
  }
}
