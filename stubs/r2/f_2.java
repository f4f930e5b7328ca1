package r2;

/**
 * Stand-in for AdMob's AdRequest, built from e_2; it asks for nothing in particular.
 */
public final class f_2 {

    public f_2(e_2 builder) {
    }
}
