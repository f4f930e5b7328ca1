/*
 * Wraps three platform calls that exist only on newer Android releases; each method forwards its
 * argument and returns what the platform returns.
 */
package app.analytics;

import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BroadcastCompat {

    public static ActivityOptions allowBackgroundStart(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static BroadcastOptions withShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static void sendBroadcastCompat(Context context, Intent intent, Bundle bundle) {
        // A null receiver permission leaves delivery unrestricted; the bundle carries the
        // broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }
}
