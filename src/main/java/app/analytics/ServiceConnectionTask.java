/*
 * Installs a freshly bound MeasurementService into the owner's ServiceClient. Under the owner's
 * lock, both modes clear the connecting flag. When the client isn't already connected, they log,
 * call checkOnWorkerThread, store the service, reset the connection timer and process the queued
 * work. Mode 0 logs at verbose level; any other mode logs at debug level and then stops and clears
 * the client's executor outside the lock.
 */
package app.analytics;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectionTask implements Runnable {
    /**
     * 0 selects the verbose-logged path; any other value selects the remote path, which also shuts
     * down the executor.
     */
    public final int mode;

    public final MeasurementService connection;

    public final ConnectionHolder owner;

    public ServiceConnectionTask(ConnectionHolder owner, MeasurementService connection, int mode) {
        this.mode = mode;
        this.connection = connection;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                synchronized (owner) {
                    owner.connecting = false;
                    ServiceClient client = owner.client;
                    // An already-connected client ignores this service, though the connecting flag
                    // is still cleared.
                    if (!client.isConnected()) {
                        Logger eventLogger = ((MeasurementRuntime) client.runtime).logger;
                        MeasurementRuntime.checkInitialized(eventLogger);
                        eventLogger.verbose.e("Connected to service");
                        client.checkOnWorkerThread();
                        client.service = connection;
                        client.resetConnectionTimer();
                        client.processQueue();
                    }
                }
                break;
            default:
                synchronized (owner) {
                    owner.connecting = false;

                    ServiceClient client = owner.client;

                    if (!client.isConnected()) {
                        Logger eventLogger = ((MeasurementRuntime) client.runtime).logger;
                        MeasurementRuntime.checkInitialized(eventLogger);
                        eventLogger.debug.e("Connected to remote service");
                        client.checkOnWorkerThread();
                        client.service = connection;
                        client.resetConnectionTimer();
                        client.processQueue();
                    }
                }

                // A remote connection no longer needs the client's executor.
                ServiceClient remoteClient = owner.client;
                ExecutorService executor = remoteClient.executor;
                // This runs even when the connection was ignored; shutdownNow interrupts running
                // tasks and discards queued ones, and the null field makes later calls skip this.
                if (executor != null) {
                    executor.shutdownNow();
                    remoteClient.executor = null;
                }
                break;
        }
    }
}
