package immutable;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's (UMP) main-thread handler.
 */
public final class x_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
