package immutable;

/**
 * Stand-in for the consent SDK's (UMP) consent information: d is its lock, e is set once an
 * update was asked for, b is the component that runs the update.
 */
public final class p0_2 {

    public final Object d = new Object();
    public boolean e;
    public final c_2 b;

    public p0_2(c_2 b) {
        this.b = b;
    }
}
