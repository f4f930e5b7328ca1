/*
 * Optional variant whose isPresent is always true and whose get returns the reference passed to
 * the constructor.
 */
package suppliers;

/** Implementation of a {@link BaseOptional} containing a reference. */
@SuppressWarnings("serial")
public final class Present<T> extends BaseOptional<T> {
  public final T reference;

  public Present(T reference) {
    this.reference = reference;
  }

  @Override
  public final boolean isPresent() {
    return true;
  }

  @Override
  public final T get() {
    return reference;
  }

  @Override
  public final boolean equals(Object object) {
    if (object instanceof Present) {
      Present<?> other = (Present<?>) object;
      // Equal only to another Present whose reference is equal.
      return reference.equals(other.reference);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Offsets the reference's hash by a fixed constant.
    return 0x598df91c + reference.hashCode();
  }

  @Override
  public final String toString() {
    return "Optional.of(" + reference + ")";
  }
}
