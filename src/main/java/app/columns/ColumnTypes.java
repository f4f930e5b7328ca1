package app.columns;

/**
 * The rates2 sources name the slots of parseKeys and keyFlags by column type, counted from 1
 * (1 item, 2 code, 3 currency, 4 nominal, 5 value, 7 date); ordinal gives the slot's index.
 */
public final class ColumnTypes {

    private ColumnTypes() {
    }

    /** Column type n sits at index n - 1, e.g. the value (5) at index 4. */
    public static int ordinal(int n) {
        return n - 1;
    }
}
