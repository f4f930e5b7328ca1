/*
 * Captures one event-logging request as a Runnable so the host's internal logging call can be
 * deferred; every field is final, set once in the constructor, and passed back unchanged when run
 * executes.
 */
package app.analytics;

import android.os.Bundle;

public final class EventTask implements Runnable {
    public final boolean immediate;
    public final boolean notifyListeners;
    public final boolean fromApp;
    public final String origin;
    public final String name;
    public final long timestampMillis;
    public final Bundle params;
    public final MeasurementHost host;

    public EventTask(MeasurementHost host, String origin, String name, long timestampMillis, Bundle params, boolean immediate, boolean notifyListeners, boolean fromApp) {
        this.origin = origin;
        this.name = name;
        this.timestampMillis = timestampMillis;
        this.params = params;
        this.immediate = immediate;
        this.notifyListeners = notifyListeners;
        this.fromApp = fromApp;
        this.host = host;
    }

    @Override
    public final void run() {
        // Each argument keeps its constructor value; the params bundle is held by reference, so
        // changes made to it before run executes are seen by the host.
        this.host.logEventInternal(this.origin, this.name, this.timestampMillis, this.params, this.immediate, this.notifyListeners, this.fromApp);
    }
}
