package text;

import java.util.Map;

/**
 * The app's small string and map helpers.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /** Appends the parts to sb in order and returns the whole text. */
    public static String join(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Puts two entries: key1 to value1 and key2 to value2. */
    public static void putMetalPair(int value1, Map map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
