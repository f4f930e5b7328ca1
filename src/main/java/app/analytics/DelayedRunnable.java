/*
 * Delayed task whose execute picks one of three jobs by kind and casts target to match: kind 0
 * updates a session task and exposure time, kind 1 starts an upload, and any other kind sends one
 * pending trigger notification and then schedules the next. The kind given to the constructor must
 * therefore come with a target of the expected type, or execute fails with a ClassCastException.
 */
package app.analytics;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.j5_2;

public final class DelayedRunnable extends DelayedPost {

    public final int kind;
    public final Object target;

    public DelayedRunnable(Object target, AppServices services, int kind) {
        super(services);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                j5_2 task = (j5_2) this.target;
                SessionComponent component = (SessionComponent) task.u;
                // task.c receives one elapsedRealtime reading with two false flags, and the
                // exposure tracker then gets a second, separate reading, so the two times can
                // differ slightly.
                component.checkOnWorkerThread();
                AppState app = (AppState) component.service;
                app.clock.getClass();
                task.c(SystemClock.elapsedRealtime(), false, false);
                ExposureTracker tracker = app.exposureTracker;
                AppState.checkComponent(tracker);
                app.clock.getClass();
                tracker.recordTime(SystemClock.elapsedRealtime());
                return;
            case 1:
                UploadComponent uploadService = (UploadComponent) this.target;
                uploadService.checkInitialized();
                AnalyticsLogger logger = ((AppState) uploadService.service).logger;
                AppState.checkReady(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                uploadService.uploader.startUpload();
                return;
            default:
                MeasurementEngine engine = (MeasurementEngine) this.target;
                engine.scheduler().checkOnWorkerThread();
                // pollFirst returns null on an empty queue; then nothing is sent, but
                // scheduleNextTrigger still runs.
                String packageName = (String) engine.pendingTriggerPackages.pollFirst();
                if (packageName != null) {
                    engine.clock().getClass();
                    engine.lastTriggerTime = SystemClock.elapsedRealtime();
                    engine.logger().verbose.logValue(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    Context context = engine.appState.context;
                    // From API 34 the broadcast is sent with identity sharing enabled, so the
                    // receiving app can see which app sent it; older releases use the plain
                    // overload.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        BroadcastCompat.sendBroadcastCompat(context, intent, BroadcastCompat.withShareIdentity(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                engine.scheduleNextTrigger();
                return;
        }
    }
}
