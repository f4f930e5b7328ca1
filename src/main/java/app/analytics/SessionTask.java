/*
 * Runs one of two session operations for the measurement host on whichever thread executes it.
 * Other modes clear stored counters, consent and client id, restart the upload timer, flush the
 * scheduler and database, and then notify the service client with fresh app metadata.
 */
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
        if (this.mode == 0) {
            AppState appState = (AppState) this.measurementHost.host;
            PreferenceStore prefs = appState.prefs;
            AppState.checkPrefs(prefs);
            prefs.sessionTimeout.set(this.millis);
            EventLogger logger = appState.logger;
            AppState.checkLogger(logger);
            logger.debugLog.logValue(this.millis, "Session timeout duration set");
            return;
        }
        MeasurementHost measurementHost = this.measurementHost;
        // The host must pass its ready check and be prepared before the reset touches any shared
        // state.
        measurementHost.checkReady();
        measurementHost.prepare();
        AppState appState = (AppState) measurementHost.host;
        EventLogger logger = appState.logger;
        AppState.checkLogger(logger);
        logger.debugLog.log("Resetting analytics data (FE)");
        UploadHelper uploads = appState.uploads;
        AppState.checkUploads(uploads);
        uploads.checkReady();
        // The pending delayed runnable is cancelled first so it cannot fire while data is being
        // cleared, then both timer fields get the same elapsedRealtime reading.
        timer = uploads.timer;
        ((DelayedRunnable) timer.t).cancel();
        ((AppState) ((UploadHelper) timer.u).host).clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.r = elapsedRealtime;
        timer.s = elapsedRealtime;
        appState.scheduler().flush();
        // Captured before the prefs are cleared, because it is later written both to the prefs
        // when the config is disabled and to the host's firstRun field.
        boolean flagIsNew = !appState.isNew();
        PreferenceStore prefs = appState.prefs;
        AppState.checkPrefs(prefs);
        prefs.lastSession.set(this.millis);
        AppState prefsOwner = (AppState) prefs.host;
        PreferenceStore ownerPrefs = prefsOwner.prefs;
        AppState.checkPrefs(ownerPrefs);
        // The client id is cleared only when the owner's stored id is non-empty; an empty or null
        // id is left untouched.
        if (!TextUtils.isEmpty(ownerPrefs.clientId.get())) {
            prefs.clientId.set(null);
        }
        prefs.counterA.set(0L);
        prefs.counterB.set(0L);
        if (!prefsOwner.config.isEnabled()) {
            prefs.setFirstRunFlag(flagIsNew);
        }
        prefs.lastConsent.set(null);
        prefs.lastCounter.set(0L);
        prefs.lastValue.setValue(null);
        ServiceClient client = appState.client();
        client.checkReady();
        client.prepare();
        // Metadata is read before the cache is cleared and the database flushed, and the
        // ClientTask posted with mode 0 carries that snapshot.
        AppMetadata metadata = client.metadata(false);
        client.clearCache();
        ((AppState) client.host).database().flush();
        client.post(new ClientTask(client, metadata, 0));
        AppState.checkUploads(uploads);
        uploads.tracker.reset();
        measurementHost.firstRun = flagIsNew;
        appState.client().publish(new AtomicReference<>());
    }
}
