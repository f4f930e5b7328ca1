package immutable;

import android.util.Log;

/**
 * Stand-in for the consent SDK's (UMP) form error: a() reports it (to the log) and returns it.
 */
public final class o0_2 {

    public final String message;
    public final int code;

    public o0_2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public o0_2 a() {
        Log.w("UserMessagingPlatform", message + " (" + code + ")");
        return this;
    }
}
