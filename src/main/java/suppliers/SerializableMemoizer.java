package suppliers;

import com.google.android.gms.internal.measurement.u5_2;

import java.io.Serializable;

public final class SerializableMemoizer<T extends Object> implements ValueSupplier<T>, Serializable {
  public final u5_2 delegate;
  /**
   * Because this field is transient, a deserialized copy starts uninitialized and calls delegate
   * again on its first get.
   */
  public transient volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  public transient T value;

  public SerializableMemoizer(u5_2 delegate) {
    this.delegate = delegate;
  }

  /**
   * 最初の呼び出しで {@code delegate} から値を取得して内部にキャッシュし、
   * 以降の呼び出しではキャッシュした値を返す。
   */
  @Override
  @SuppressWarnings("unchecked")
  public final T get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          // A null result is cached like any other value. The flag, not the value, marks
          // completion.
          T t = (T) delegate.get();
          value = t;
          // This is written after value, so a thread that sees true through the volatile read also
          // sees value.
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    Object source = initialized ? ("<supplier that returned " + value + ">") : delegate;
    return "Suppliers.memoize(" + source + ")";
  }
}
