package app.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.j5_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/** Mode 0 stores the session timeout; any other mode resets the analytics data. */
public final class SessionTask implements Runnable {
    public final int mode;
    public final long millis;
    public final MeasurementHost measurementHost;

    public SessionTask(MeasurementHost measurementHost, long millis, int mode) {
        this.mode = mode;
        this.millis = millis;
        Objects.requireNonNull(measurementHost);
        this.measurementHost = measurementHost;
    }

    @Override
    public final void run() {
        j5_2 timer;
        int mode = this.mode;
        // Mode 0 only stores the timeout and returns; every other mode runs the full reset below.
        if (mode == 0) {
            AppState appState = (AppState) this.measurementHost.host;
            PreferenceStore prefs = appState.prefs;
            AppState.checkPrefs(prefs);
            prefs.sessionTimeout.set(this.millis);
            long millis = this.millis;
            EventLogger logger = appState.logger;
            AppState.checkLogger(logger);
            logger.debugLog.logValue(millis, "Session timeout duration set");
            return;
        }
        MeasurementHost measurementHost = this.measurementHost;
        measurementHost.checkReady();
        measurementHost.prepare();
        AppState appState2 = (AppState) measurementHost.host;
        EventLogger logger2 = appState2.logger;
        AppState.checkLogger(logger2);
        logger2.debugLog.log("Resetting analytics data (FE)");
        UploadHelper uploads = appState2.uploads;
        AppState.checkUploads(uploads);
        uploads.checkReady();
        timer = uploads.timer;
        ((DelayedRunnable) timer.t).cancel();
        ((AppState) ((UploadHelper) timer.u).host).clock.getClass();
        // Both timer fields get the same instant, so they restart together from now.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.r = elapsedRealtime;
        timer.s = elapsedRealtime;
        appState2.scheduler().flush();
        // This is read before any preference is cleared, so it reflects the state before the
        // reset. It is reused for the first-run flag and measurementHost.firstRun.
        boolean flagIsNew = !appState2.isNew();
        PreferenceStore prefs2 = appState2.prefs;
        AppState.checkPrefs(prefs2);
        prefs2.lastSession.set(this.millis);
        AppState prefsOwner = (AppState) prefs2.host;
        PreferenceStore prefs3 = prefsOwner.prefs;
        AppState.checkPrefs(prefs3);
        // The client id is written only when one is present; an empty or missing id is left alone.
        if (!TextUtils.isEmpty(prefs3.clientId.get())) {
            prefs2.clientId.set(null);
        }
        prefs2.counterA.set(0L);
        prefs2.counterB.set(0L);
        // The first-run flag is rewritten only when the config reports disabled.
        if (!prefsOwner.config.isEnabled()) {
            prefs2.setFirstRunFlag(flagIsNew);
        }
        prefs2.lastConsent.set(null);
        prefs2.lastCounter.set(0L);
        prefs2.lastValue.setValue(null);
        ServiceClient client = appState2.client();
        client.checkReady();
        client.prepare();
        // Metadata is captured before the cache and database are cleared, so ClientTask gets the
        // values from before the reset.
        AppMetadata metadata = client.metadata(false);
        client.clearCache();
        ((AppState) client.host).database().flush();
        client.post(new ClientTask(client, metadata, 0));
        AppState.checkUploads(uploads);
        uploads.tracker.reset();
        measurementHost.firstRun = flagIsNew;
        appState2.client().publish(new AtomicReference<>());
    }
}
