package immutable;

/**
 * Stand-in for the consent SDK's (UMP) form presenter: a(onLoaded, onError) loads the form.
 * Only a loaded form makes one, which never happens here.
 */
public interface j {
    void a(Runnable onLoaded, ErrorListener onError);
}
