package immutable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's (UMP) form loader: c holds the loaded form (l_2), a the provider
 * of the form's component holder. Nothing loads a form here, so c stays empty and a unset.
 */
public final class k_2 {
    public k0 a;
    public final AtomicReference<l_2> c = new AtomicReference<>();
}
