/*
 * Runnable that carries one kind code and two objects and, when run, does the job tied to that
 * kind: measurement updates, remote screen reporting and reconnection, task continuations and
 * listener callbacks, ad loading and timing, API client connection, activity recreation, work
 * scheduling and an overlay background change. Each case casts first and second to the types it
 * expects, so the kind chosen at construction must match the objects given, or run throws
 * ClassCastException. Kinds 0 to 23 have their own cases, and any other kind takes the overlay
 * branch. Two private helpers hold the longer kind 16 and kind 20 jobs.
 */
package app.analytics;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.internal.ads.ld0;
import com.google.android.gms.internal.ads.ot;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.adclient.AdHostLayout;
import app.adclient.AdRequestData;
import app.adclient.AdRequestParcels;
import app.adlog.AdLog;
import app.ads.AdRequestHolder;
import app.ads.AdRequestLoader;
import app.ads.AdViewBase;
import app.adsruntime.AdsRuntime;
import app.apimanager.ApiConnection;
import app.apimanager.ApiKey;
import app.apimanager.ApiManager;
import app.apimanager.SignInCallback;
import app.callback.CallbackAdapter;
import app.client.ApiClient;
import app.common.AccountAccessor;
import app.common.Checks;
import app.config.ConfigCache;
import app.connection.ConnectionStatus;
import app.dispatch.ActivityRef;
import app.dispatch.IndexedRunnable;
import app.dispatch.ObjectPair;
import app.dynamic.ObjectHandle;
import app.dynamic.WrappedObject;
import app.events.ValueEvent;
import app.executor.DirectExecutor;
import app.log.LogUtil;
import app.overlay.OverlayController;
import app.recreate.ActivityRecreateHelper;
import app.recreate.LifecycleWatcher;
import app.remote.ValueListener;
import app.remotevalue.RemoteValue;
import app.settings.RemoteSettings;
import app.settings.SettingEntry;
import app.signin.SignInResult;
import app.tabs.TabCallbackWrapper;
import app.tasks.CancellationListener;
import app.tasks.Continuation;
import app.tasks.DefaultExecutors;
import app.tasks.OnCompleteListener;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task;
import app.tasks.TaskDispatcher;
import app.tasks.TaskException;
import app.typeutil.TypeCast;
import app.work.WorkLogger;
import app.workdelay.DelayedWorkScheduler;
import app.workmodel.WorkItem;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Always kind 4, so run queues callback on the engine and runs the pending tasks.
     */
    public TaskRunnable(JobHandler jobHandler, MeasurementEngine engine, Runnable callback) {
        this.kind = 4;
        this.first = engine;
        this.second = callback;
    }

    /**
     * Stores the arguments in the reverse order of the three-argument form; the flag is not used.
     */
    public TaskRunnable(int kind, Object second, Object first, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Always kind 1; the listener must be non-null, while screenInfo may be null, which sends an
     * empty screen.
     */
    public TaskRunnable(RemoteServiceClient listener, ScreenInfo screenInfo) {
        this.kind = 1;
        this.first = screenInfo;
        Objects.requireNonNull(listener);
        this.second = listener;
    }

    /**
     * General form: the kind must match the types of first and second that its case in run casts
     * to.
     */
    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceComponent worker = (ServiceComponent) this.first;
                AppState app = (AppState) worker.service;
                AppInfoStore store = app.appInfo();
                String newId = (String) this.second;
                String previousId = store.storedId;
                boolean changed = false;
                // A reset happens only when a previous id existed and differs: "a" to "b" or "a"
                // to null resets, null to "b" does not, and the new id is stored before any reset.
                if (previousId != null && !previousId.equals(newId)) {
                    changed = true;
                }
                store.storedId = newId;
                if (changed) {
                    app.appInfo().reset();
                    return;
                }
                return;
            case 1:
                RemoteServiceClient listener = (RemoteServiceClient) this.second;
                RemoteMeasurement remote = listener.remote;
                AppState clientApp = (AppState) listener.service;
                // With no connected remote nothing is sent; only an error is logged.
                if (remote == null) {
                    AnalyticsLogger logger = clientApp.logger;
                    AppState.checkReady(logger);
                    logger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) this.first;
                    // A null screen sends id 0 and a null name and class, with the package name
                    // still attached.
                    if (screen == null) {
                        remote.sendCurrentScreen(0L, null, null, clientApp.context.getPackageName());
                    } else {
                        remote.sendCurrentScreen(screen.id, screen.name, screen.className, clientApp.context.getPackageName());
                    }
                    // onCallComplete runs only after a successful call; a RemoteException skips it
                    // and logs instead.
                    listener.onCallComplete();
                    return;
                } catch (RemoteException e) {
                    AnalyticsLogger logger = clientApp.logger;
                    AppState.checkReady(logger);
                    logger.error.logValue(e, "Failed to send current screen to the service");
                    return;
                }
            case 2:
                ((ServiceConnectionHandler) this.second).client.onDisconnected((ComponentName) this.first);
                return;
            case 3:
                RemoteServiceClient client = ((ServiceConnectionHandler) this.second).client;
                // The remote reference is dropped before deciding how to recover.
                client.remote = null;
                // For error code 7777 the reconnect is deferred: a one-thread scheduled pool is
                // made once and reused, and a kind 16 IndexedRunnable wrapping this runnable fires
                // after RECONNECT_DELAY milliseconds; any other code reconnects at once.
                if (((ConnectionStatus) this.first).errorCode == 7777) {
                    if (client.retryExecutor == null) {
                        client.retryExecutor = Executors.newScheduledThreadPool(1);
                    }
                    client.retryExecutor.schedule(new IndexedRunnable(16, this), ((Long) ConfigFlags.RECONNECT_DELAY.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                client.reconnect();
                return;
            case 4:
                MeasurementEngine engine = (MeasurementEngine) this.first;
                engine.checkInitialized();
                Runnable callback = (Runnable) this.second;
                engine.scheduler().checkOnWorkerThread();
                // The pending list is created lazily on first use, and the initialization and
                // worker-thread checks come before any change to it.
                if (engine.pendingTasks == null) {
                    engine.pendingTasks = new ArrayList();
                }
                engine.pendingTasks.add(callback);
                engine.runPendingTasks();
                return;
            case 5:
                ((JobHandler) this.first).onStartJob((JobParameters) this.second);
                return;
            case 6:
                ObjectPair pair = (ObjectPair) this.second;
                // Events are raised in list order, and debug logging is checked for each event.
                Iterator it = ((ArrayList) this.first).iterator();
                while (it.hasNext()) {
                    ValueEvent event = (ValueEvent) it.next();
                    if (((ConfigCache) pair.second).isDebugEnabled()) {
                        ((ConfigCache) pair.second).debug("Raising " + event.toString(), null);
                    }
                    // Kind 0 events deliver nothing; other kinds reach the callback only while the
                    // listener has not been stopped, with the value taken from the payload's first
                    // element.
                    switch (event.kind) {
                        case 0:
                            event.listener.callback.getClass();
                            break;
                        default:
                            ValueListener valueListener = event.listener;
                            if (!valueListener.stopped.get()) {
                                CallbackAdapter adapter = valueListener.callback;
                                ObjectPair payload = (ObjectPair) event.payload;
                                adapter.getClass();
                                // The listener itself, kind 25, is app.callback.ContentListener.
                                adapter.onDataChange(((RemoteValue) payload.first).source.getValue());
                            }
                            break;
                    }
                }
                return;
            case 7:
                // A canceled source cancels the target without running the continuation.
                if (((Task) this.first).canceled) {
                    ((Task) ((TaskDispatcher) this.second).target).setCanceled();
                    return;
                }
                Object result;
                try {
                    result = ((Continuation) ((TaskDispatcher) this.second).payload).then((Task) this.first);
                } catch (TaskException e) {
                    // A TaskException that wraps an Exception is unwrapped so the target fails
                    // with the cause; one wrapping an Error or nothing fails with the
                    // TaskException itself.
                    if (e.getCause() instanceof Exception) {
                        ((Task) ((TaskDispatcher) this.second).target).setException((Exception) e.getCause());
                        return;
                    } else {
                        ((Task) ((TaskDispatcher) this.second).target).setException(e);
                        return;
                    }
                } catch (Exception e) {
                    ((Task) ((TaskDispatcher) this.second).target).setException(e);
                    return;
                }
                ((Task) ((TaskDispatcher) this.second).target).setResult(result);
                return;
            case 8:
                // Unlike kind 7, the continuation returns a Task, and the dispatcher is attached
                // to that task instead of completing the target directly.
                TaskDispatcher dispatcher = (TaskDispatcher) this.second;
                Task targetTask = (Task) dispatcher.target;
                Task then;
                try {
                    then = (Task) ((CallbackAdapter) dispatcher.payload).then((Task) this.first);
                } catch (TaskException e) {
                    if (e.getCause() instanceof Exception) {
                        targetTask.setException((Exception) e.getCause());
                        return;
                    } else {
                        targetTask.setException(e);
                        return;
                    }
                } catch (Exception e) {
                    targetTask.setException(e);
                    return;
                }
                // A null task cannot be listened to, so the dispatcher is failed with a
                // NullPointerException instead.
                if (then == null) {
                    dispatcher.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // The dispatcher is registered for success, failure and cancellation on the
                    // direct executor before notifyListeners is called.
                    DirectExecutor executor = DefaultExecutors.direct;
                    then.addOnSuccessListener(executor, dispatcher);
                    then.addOnFailureListener(executor, dispatcher);
                    then.listenerQueue.add(new TaskDispatcher((Executor) executor, (CancellationListener) dispatcher));
                    then.notifyListeners();
                }
                return;
            case 9:
                // Cases 9 to 11 hold the dispatcher's payload as a lock while calling the
                // listener, so each callback runs under that monitor.
                synchronized (((TaskDispatcher) this.second).payload) {
                    ((OnCompleteListener) ((TaskDispatcher) this.second).target).onComplete((Task) this.first);
                }
                return;
            case 10:
                synchronized (((TaskDispatcher) this.second).payload) {
                    OnFailureListener onFailureListener = (OnFailureListener) ((TaskDispatcher) this.second).target;
                    Exception exception = ((Task) this.first).getException();
                    // A failure callback requires the task to hold an exception; Checks.notNull
                    // rejects a missing one.
                    Checks.notNull(exception);
                    onFailureListener.onFailure(exception);
                }
                return;
            case 11:
                synchronized (((TaskDispatcher) this.second).payload) {
                    ((OnSuccessListener) ((TaskDispatcher) this.second).target).onSuccess(((Task) this.first).getResult());
                }
                return;
            case 12:
                Task task = (Task) this.first;
                // Runs the Callable and completes the task: any Exception becomes the task's
                // failure as is, and any other Throwable, such as an Error, is wrapped in a
                // RuntimeException first.
                try {
                    task.setResult(((Callable) this.second).call());
                    return;
                } catch (Exception e) {
                    task.setException(e);
                    return;
                } catch (Throwable th) {
                    task.setException(new RuntimeException(th));
                    return;
                }
            case 13:
                ((TabCallbackWrapper) this.second).callback.deliver((Bundle) this.first);
                return;
            case 14:
                AdRequestLoader loader = (AdRequestLoader) this.first;
                AdRequestData requestData = (AdRequestData) this.second;
                try {
                    // A RemoteException from the remote loader is logged, not rethrown, so the
                    // request is dropped.
                    loader.remote.loadAd(AdRequestParcels.create(loader.context, requestData));
                    return;
                } catch (RemoteException e) {
                    AdLog.error("Failed to load ad.", e);
                    return;
                }
            case 15:
                AdRequestHolder holder = (AdRequestHolder) this.second;
                AdViewBase adView = (AdViewBase) this.first;
                try {
                    // An IllegalStateException from the controller is caught here and does not
                    // propagate to the caller of run.
                    adView.controller.load(holder.request);
                    return;
                } catch (IllegalStateException e) {
                    ot.a(adView.getContext()).c("BaseAdView.loadAd", e);
                    return;
                }
            case 16:
                retryConnect();
                return;
            case 17:
                SignInCallback.onSignInResult((SignInCallback) this.second, (SignInResult) this.first);
                return;
            case 18:
                ((LifecycleWatcher) this.first).activity = this.second;
                return;
            case 19:
                ((Application) this.first).unregisterActivityLifecycleCallbacks((LifecycleWatcher) this.second);
                return;
            case 20:
                recreateActivity();
                return;
            case 21:
                ld0 timing = (ld0) this.first;
                Long start = (Long) this.second;
                AdsRuntime.instance.clock.getClass();
                // Passes the milliseconds elapsed since the stored start under the label cld_r: a
                // start of 1000 with elapsedRealtime at 1250 gives 250.
                com.google.android.gms.internal.ads.r2_2.f(timing, "cld_r", SystemClock.elapsedRealtime() - start);
                return;
            case 22:
                AdHostLayout host = (AdHostLayout) this.first;
                // The handle is unwrapped to the View it holds before that View is added to the
                // host container.
                host.container.addView((View) WrappedObject.unwrap((ObjectHandle) this.second));
                return;
            case 23:
                WorkLogger workLogger = WorkLogger.get();
                String tag = DelayedWorkScheduler.TAG;
                WorkItem workItem = (WorkItem) this.first;
                workLogger.debug(tag, "Scheduling work " + workItem.id);
                ((DelayedWorkScheduler) this.second).scheduler.schedule(workItem);
                return;
            // Any kind outside 0 to 23 lands here, setting the overlay activity's window
            // background to the given bitmap.
            default:
                ((OverlayController) ((ActivityRef) this.first).owner).activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.second);
                return;
        }
    }

    /**
     * Finishes a connection attempt for the API key stored in the request: with no registered
     * connection nothing happens, and a non-zero status is forwarded as a failure. On success it
     * fetches the remote service with the stored account accessor and set when sign-in is needed,
     * or otherwise with no account and the client's own scopes.
     */
    private void retryConnect() {
        ConnectionStatus status = (ConnectionStatus) this.first;
        com.google.android.gms.internal.ads.i0_2 request = (com.google.android.gms.internal.ads.i0_2) this.second;
        ApiClient apiClient = (ApiClient) request.s;
        ApiConnection connection = (ApiConnection) ((ApiManager) request.w).connections.get((ApiKey) request.t);
        if (connection == null) {
            return;
        }
        if (status.errorCode != 0) {
            connection.onConnectionFailed(status, null);
            return;
        }
        request.r = true;
        // When sign-in is required but no accessor is stored, nothing is fetched and no failure is
        // reported.
        if (apiClient.requiresSignIn()) {
            if (request.r) {
                AccountAccessor accessor = (AccountAccessor) request.u;
                if (accessor != null) {
                    apiClient.getRemoteService(accessor, (Set) request.v);
                }
            }
            return;
        }
        try {
            apiClient.getRemoteService(null, apiClient.getScopes());
        } catch (SecurityException e) {
            // A SecurityException while fetching disconnects the client and reports a failure
            // status with code 10 to the connection.
            LogUtil.error("GoogleApiManager", "Failed to get service from broker. ", e);
            apiClient.disconnect("Failed to get service from broker.");
            connection.onConnectionFailed(new ConnectionStatus(10, null, null), null);
        }
    }

    /**
     * Stops the activity through reflection, using stopWithReason with a reason string when that
     * field is non-null and falling back to the two-argument stopActivity otherwise.
     */
    private void recreateActivity() {
        try {
            Object token = this.second;
            Method method = ActivityRecreateHelper.stopWithReason;
            Object activityThread = this.first;
            if (method != null) {
                method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
            } else {
                ActivityRecreateHelper.stopActivity.invoke(activityThread, token, Boolean.FALSE);
            }
        } catch (RuntimeException e) {
            // only the plain "Unable to stop" failure is passed on
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable th) {
            // Other RuntimeExceptions are swallowed silently by the catch above; only non-runtime
            // throwables, including the checked exceptions that invoke throws, reach this log.
            LogUtil.error("ActivityRecreator", "Exception while invoking performStopActivity", th);
        }
    }
}
