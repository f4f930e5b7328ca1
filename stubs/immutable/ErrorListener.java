package immutable;

/**
 * Stand-in for the failure listeners of Google's consent SDK (UMP): consent info update failed,
 * consent form could not be loaded.
 */
public interface ErrorListener {
    void onError(o0_2 error);
}
