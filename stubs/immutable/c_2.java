package immutable;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for the component of Google's consent SDK (UMP), c(context). Its fields hold
 * providers: v the form loader (k_2), x the consent information (p0_2). The fields that only a
 * loaded form reads (s, t, u, w, y) stay unset: no form is ever loaded here. The consent
 * information's own c_2 holds in t the executor of the update, which runs it at once.
 */
public final class c_2 {

    private static c_2 instance;

    public Object s, t, u, v, w, x, y;

    public static synchronized c_2 c(Context context) {
        if (instance == null) {
            c_2 updater = new c_2();
            updater.t = (Executor) Runnable::run;
            instance = new c_2();
            instance.v = k0.b(k_2::new);
            instance.x = k0.b(() -> new p0_2(updater));
        }
        return instance;
    }
}
