package r2;

/**
 * Stand-in for AdMob's AdRequest.Builder; it sets nothing.
 */
public final class e_2 {

    public e_2(int kind) {
    }
}
