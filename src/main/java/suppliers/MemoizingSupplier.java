package suppliers;

import com.google.android.gms.internal.measurement.u5_2;

import java.util.Objects;

public final class MemoizingSupplier<T extends Object> implements ValueSupplier<T> {
  // Set to null once the value has been computed.
  public volatile u5_2 delegate;

  public volatile boolean initialized;

  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  public T value;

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
          // The volatile field is read once into a local so the same delegate is checked and
          // called.
          ValueSupplier<T> delegate = this.delegate;

          // delegate が null の場合は NullPointerException を投げる
          Objects.requireNonNull(delegate);
          // A null result is memoized too. initialized, not value, tells whether get has run.
          T t = delegate.get();

          value = t;
          // The volatile write comes after value so that readers seeing true also see the value.
          initialized = true;

          // Release the delegate to GC.
          this.delegate = null;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    // The volatile field is read once. null means the value was already computed.
    Object source = delegate;
    if (source == null) {
      source = "<supplier that returned " + value + ">";
    }
    return "Suppliers.memoize(" + source + ")";
  }
}
