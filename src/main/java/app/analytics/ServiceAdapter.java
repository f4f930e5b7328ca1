/*
 * Wraps one untyped target object and casts it, per callback, to the type that callback expects: a
 * CountDownLatch for the success, cancel and error callbacks, a MeasurementCore or ServiceHandler
 * for event logging, a RequestTracker for request timings, a NodeIndex for child-change filtering,
 * an ActionMenuView for menu callbacks, a ModelInitializer array for model lookup, or a Service
 * for job and lifecycle logging. The role an instance plays depends on what was assigned to
 * target, either by a constructor or through the public field. Calling a method meant for another
 * role fails with a ClassCastException. The static helpers never read target.
 */
package app.analytics;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.actionbar.ToolbarCallback;
import app.adload.AdLoadCallback;
import app.adrequest.AdRequestParams;
import app.ads.AdsConfig;
import app.adview.AdSession;
import app.change.ChildChange;
import app.common.Checks;
import app.events.LogEventTask;
import app.executors.AdExecutors;
import app.filter.ChildSource;
import app.filter.NodeFilter;
import app.logging.Log;
import app.model.ModelExtras;
import app.model.ModelInitializer;
import app.path.NodePath;
import app.scheduling.TaskScheduler;
import app.snapshot.ChildName;
import app.snapshot.DataNode;
import app.snapshot.IndexedSnapshot;
import app.snapshot.NamedChild;
import app.snapshot.NodeIndex;
import app.snapshot.PriorityOrder;
import app.support.Callback;
import app.task.TaskRunner;
import app.tasks.CancelListener;
import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.time.Clock;
import app.tracking.RequestTracker;
import app.ui.popup.MenuCallback;
import app.ui.popup.MenuEntry;
import app.ui.popup.MenuModel;
import app.utilities.Assertions;
import app.widget.MenuClickListener;
import app.widget.ToolbarMenuListener;

import com.google.android.gms.internal.ads.d00;
import com.google.android.gms.internal.ads.dv0;
import com.google.android.gms.internal.ads.iz;
import com.google.android.gms.internal.ads.kr;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.w0_2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class ServiceAdapter implements AnalyticsEventListener, NodeFilter, MenuCallback, MenuClickListener, SuccessListener, FailureListener, CancelListener, androidx.lifecycle.q0_2, Callback, dv0, d00 {
    /**
     * Each instance method casts this to its own expected type; when it is null (kind 14 or the
     * no-argument constructor), the methods that dereference it throw NullPointerException.
     */
    public Object target;

    public ServiceAdapter(Object target) {
        this.target = target;
    }

    /**
     * Leaves target null, so it must be assigned before any method that reads it.
     */
    public ServiceAdapter() {}

    /**
     * Both conditions are unboxed Booleans, so a null from either throws NullPointerException, and
     * the rk.tc flag is read only when sl.j is true. When both hold, a kind-15 TaskRunner is
     * queued on AdExecutors.background and this method returns before it runs. Otherwise an lt
     * built from params.payload receives the callback on the calling thread.
     */
    public static void initialize(Context context, AdRequestParams params, AdLoadCallback callback) {
        rk.a(context);
        if ((Boolean) sl.j.q() && (Boolean) AdsConfig.instance.flags.get(rk.tc)) {
            AdExecutors.background.execute(new TaskRunner(context, params, callback, 15));
        } else {
            new lt(0, context, params.payload).j(callback);
        }
    }

    public static final void logRebind(Intent intent) {
        // A null intent is logged at error level and ends the call; otherwise String.valueOf
        // prints a missing action as the text null.
        if (intent == null) {
            Log.e("FA", "onRebind called with null intent");
            return;
        }
        Log.v("FA", "onRebind called. action: ".concat(String.valueOf(intent.getAction())));
    }

    public static final void logUnbind(Intent intent) {
        // Same null handling as logRebind, for unbind.
        if (intent == null) {
            Log.e("FA", "onUnbind called with null intent");
            return;
        }
        Log.v("FA", "onUnbind called for intent. action: ".concat(String.valueOf(intent.getAction())));
    }

    /**
     * Success, cancel and error all release the same latch, so with a kind-11 latch of count 1 the
     * waiter wakes on whichever outcome comes first, and later calls leave the count at zero.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onEvent(String appId, Bundle bundle, String name) {
        MeasurementCore measurementCore = (MeasurementCore) target;
        // TextUtils.isEmpty is true for both null and "". Such an event is never scheduled: it is
        // reported on the error channel when a runtime exists and dropped silently when it
        // doesn't.
        if (TextUtils.isEmpty(appId)) {
            MeasurementRuntime runtime = measurementCore.runtime;
            if (runtime != null) {
                Logger eventLogger = runtime.logger;
                MeasurementRuntime.checkInitialized(eventLogger);
                eventLogger.error.f(name, "AppId not known when logging event");
                return;
            }
            return;
        }
        // A valid event is only queued as a LogEventTask, so it runs on the scheduler later rather
        // than inside this call.
        measurementCore.getScheduler().enqueue(new LogEventTask(this, appId, name, bundle));
    }

    @Override
    public ServiceAdapter getIndexedFilter() {
        return this;
    }

    /**
     * Reports a failure for version with the time since timestamp, passing null for the two values
     * between it and token; a timestamp ahead of the wall clock, as after a clock change, yields a
     * negative duration.
     */
    @Override
    public void e(int version, long timestamp, String token) {
        // Elapsed time in milliseconds. For example, started at 1000 and now 1250 gives 250.
        long elapsedMillis = System.currentTimeMillis() - timestamp;
        RequestTracker tracker = (RequestTracker) target;
        tracker.timings.recordError(version, elapsedMillis, null, null, token);
    }

    @Override
    public boolean filtersNodes() {
        return false;
    }

    /**
     * Success counterpart of e: with a clock of 5000 and a timestamp of 4200, 800 ms is recorded
     * for subId.
     */
    @Override
    public void g(int subId, long timestamp) {
        long elapsedMillis = System.currentTimeMillis() - timestamp;
        RequestTracker tracker = (RequestTracker) target;
        tracker.timings.recordSuccess(subId, elapsedMillis);
    }

    @Override
    public NodeIndex getIndex() {
        return (NodeIndex) target;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuEntry item) {
        // The menu view's listener must itself be a ServiceAdapter wrapping a Toolbar, or the next
        // cast throws ClassCastException; with no listener set the item is reported as unhandled.
        MenuClickListener itemClickListener = ((ActionMenuView) this.target).R;
        if (itemClickListener != null) {
            Toolbar toolbar = (Toolbar) ((ServiceAdapter) itemClickListener).target;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so entries added or removed
            // during dispatch don't affect this loop.
            Iterator iterator = ((CopyOnWriteArrayList) toolbar.a0.t).iterator();

            boolean handled = false;
            // Menu providers get the first chance; the toolbar's own listener handles the rest.
            while (true) {
                if (!iterator.hasNext()) {
                    // Reached only when no entry claimed the item; the window callback's answer
                    // becomes the result, and with no listener set it stays false.
                    ToolbarMenuListener menuListener = toolbar.c0;
                    if (menuListener != null) {
                        handled = ((ToolbarCallback) menuListener).host.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                        break;
                    }
                    break;
                }
                // The first entry whose a.n() returns true claims the item and ends the loop, so
                // later entries and the toolbar listener are skipped.
                if (((androidx.fragment.app.v) iterator.next()).a.n()) {
                    handled = true;
                    break;
                }
            }
            return handled;
        }
        return false;
    }

    @Override
    public IndexedSnapshot handleChildMovedNode(IndexedSnapshot resolvedNode, IndexedSnapshot unresolvedNode, ChangeAccumulator accumulator) {
        NodeIndex index = (NodeIndex) target;
        // Precondition checked by reference: the new snapshot must use this filter's own index.
        Assertions.check("Can't use IndexedNode that doesn't have filter's index", unresolvedNode.index == index);
        DataNode oldNode = resolvedNode.node;
        DataNode newNode = unresolvedNode.node;
        // With a null accumulator no changes are recorded and the new snapshot is still returned.
        // Example: old {a:1, b:2} and new {b:3, c:4} record kind 1 for a, kind 4 for b (3 with old
        // 2) and kind 2 for c. Every recorded snapshot uses PriorityOrder, not the filter's index.
        if (accumulator != null) {
            for (NamedChild namedNode : (Iterable<NamedChild>) oldNode) {
                ChildName childName = namedNode.name;
                if (!newNode.hasChild(childName)) {
                    DataNode childNode = namedNode.node;
                    accumulator.trackChange(new ChildChange(1, new IndexedSnapshot(childNode, PriorityOrder.INSTANCE), childName, null));
                }
            }
            // Old children are always scanned, but the new node's children only when it isn't a
            // leaf.
            if (!newNode.isLeaf()) {
                for (NamedChild namedNode : (Iterable<NamedChild>) newNode) {
                    ChildName childName = namedNode.name;
                    DataNode childNode = namedNode.node;
                    if (oldNode.hasChild(childName)) {
                        DataNode oldVal = oldNode.getChild(childName);
                        if (!oldVal.equals(childNode)) {
                            accumulator.trackChange(new ChildChange(4, new IndexedSnapshot(childNode, PriorityOrder.INSTANCE), childName, new IndexedSnapshot(oldVal, PriorityOrder.INSTANCE)));
                        }
                    } else {
                        accumulator.trackChange(new ChildChange(2, new IndexedSnapshot(childNode, PriorityOrder.INSTANCE), childName, null));
                    }
                }
            }
        }
        // The whole new snapshot replaces the old one; the accumulator only records the
        // differences.
        return unresolvedNode;
    }

    @Override
    public IndexedSnapshot handleChildChangedNode(IndexedSnapshot resolvedNode, ChildName changedNodeKey, DataNode changedNodeValue, NodePath filterTag, ChildSource source, ChangeAccumulator accumulator) {
        NodeIndex index = (NodeIndex) target;
        // Same reference check on the index as handleChildMovedNode.
        Assertions.check("The index must match the filter", resolvedNode.index == index);
        DataNode oldChild = resolvedNode.node.getChild(changedNodeKey);
        // Only the parts at filterTag are compared, together with emptiness. If both are equal,
        // nothing is recorded and the snapshot is returned untouched.
        if (!oldChild.getChildAt(filterTag).equals(changedNodeValue.getChildAt(filterTag)) || oldChild.isEmpty() != changedNodeValue.isEmpty()) {
            if (accumulator != null) {
                // An empty new value records kind 1 with the old child, an empty old child records
                // kind 2, and otherwise kind 4 is recorded with both values. For example, old 5
                // and new 7 record kind 4 with 7 and old 5.
                if (changedNodeValue.isEmpty()) {
                    if (resolvedNode.node.hasChild(changedNodeKey)) {
                        accumulator.trackChange(new ChildChange(1, new IndexedSnapshot(oldChild, PriorityOrder.INSTANCE), changedNodeKey, null));
                    } else {
                        Assertions.check("A child remove without an old child only makes sense on a leaf node", resolvedNode.node.isLeaf());
                    }
                } else if (oldChild.isEmpty()) {
                    accumulator.trackChange(new ChildChange(2, new IndexedSnapshot(changedNodeValue, PriorityOrder.INSTANCE), changedNodeKey, null));
                } else {
                    accumulator.trackChange(new ChildChange(4, new IndexedSnapshot(changedNodeValue, PriorityOrder.INSTANCE), changedNodeKey, new IndexedSnapshot(oldChild, PriorityOrder.INSTANCE)));
                }
            }
            // Removing a child from a leaf leaves the snapshot as it is; in every other case the
            // child is replaced through updateChild.
            if (!resolvedNode.node.isLeaf() || !changedNodeValue.isEmpty()) {
                return resolvedNode.updateChild(changedNodeKey, changedNodeValue);
            } else {
                return resolvedNode;
            }
        }
        return resolvedNode;
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        // The mode change is forwarded only when the menu view has a callback set; otherwise it is
        // ignored.
        MenuCallback callback = ((ActionMenuView) this.target).M;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public IndexedSnapshot handleChildRemoveNode(IndexedSnapshot resolvedNode, DataNode childNode) {
        // An empty node is returned as is; otherwise the new snapshot keeps the same index and
        // cache around node.updatePriority(childNode).
        return resolvedNode.node.isEmpty() ? resolvedNode : new IndexedSnapshot(resolvedNode.node.updatePriority(childNode), resolvedNode.index, resolvedNode.cache);
    }

    @Override
    public androidx.lifecycle.o0_2 m(Class cls, ModelExtras extras) {
        ModelInitializer[] initializers = (ModelInitializer[]) target;

        androidx.lifecycle.l0_2 model = null;
        // Every initializer is checked and each match builds a new l0_2, so with duplicate classes
        // the last match is returned. An empty array or no match throws IllegalArgumentException
        // naming the class.
        for (ModelInitializer entry : initializers) {
            if (entry.modelClass.equals(cls)) {
                model = new androidx.lifecycle.l0_2();
            }
        }
        if (model != null) {
            return model;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    @Override
    public void n(String gid, int i, String str, boolean flag) {
        // None of the arguments are used; when the session has no listener, nothing happens.
        iz listener = ((AdSession) target).listener;
        if (listener != null) {
            listener.v0();
        }
    }

    public void logStartingUp() {
        // getClass gives the runtime class, so a Service subclass logs its own simple name;
        // logShuttingDown uses the same form.
        Log.v("FA", ((Service) target).getClass().getSimpleName().concat(" is starting up."));
    }

    @Override
    public void onError(Exception exc) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Level by eventType: 1 goes to debug, 2 to an error channel, 4 to verbose, 5 to a warning
     * channel, and 3 or any other value to info. For example, (5, msg, [a, b], false, true) picks
     * warning and calls g(a, b, msg).
     */
    public void sendEvent(int eventType, String message, List args, boolean monitored, boolean reportable) {
        ServiceHandler serviceHandler = (ServiceHandler) target;
        kr channel;
        MeasurementRuntime runtime = (MeasurementRuntime) serviceHandler.runtime;
        // eventType is one-based; the flags pick the variant within a level.
        switch (eventType - 1) {
            case 0:
                Logger debugLogger = runtime.logger;
                MeasurementRuntime.checkInitialized(debugLogger);
                channel = debugLogger.debug;
                break;
            case 1:
                Logger errorLogger = runtime.logger;
                // For errors and warnings, monitored takes priority over reportable; when neither
                // is set the unmonitored channel is used, and reportable alone selects the plain
                // channel.
                if (monitored) {
                    MeasurementRuntime.checkInitialized(errorLogger);
                    channel = errorLogger.monitoredError;
                } else if (!reportable) {
                    MeasurementRuntime.checkInitialized(errorLogger);
                    channel = errorLogger.unmonitoredError;
                } else {
                    MeasurementRuntime.checkInitialized(errorLogger);
                    channel = errorLogger.error;
                }
                break;
            case 3:
                Logger verboseLogger = runtime.logger;
                MeasurementRuntime.checkInitialized(verboseLogger);
                channel = verboseLogger.verbose;
                break;
            case 4:
                Logger warningLogger = runtime.logger;
                if (monitored) {
                    MeasurementRuntime.checkInitialized(warningLogger);
                    channel = warningLogger.monitoredWarning;
                } else if (!reportable) {
                    MeasurementRuntime.checkInitialized(warningLogger);
                    channel = warningLogger.unmonitoredWarning;
                } else {
                    MeasurementRuntime.checkInitialized(warningLogger);
                    channel = warningLogger.warning;
                }
                break;
            // Catches eventType 3 and every value outside 1 to 5, including 0 and negatives.
            default:
                Logger infoLogger = runtime.logger;
                MeasurementRuntime.checkInitialized(infoLogger);
                channel = infoLogger.info;
                break;
        }
        // Dispatch by argument count: one argument goes to f, two to g and three to h. Any other
        // count, including zero, passes only the message and the arguments are not logged. A null
        // args list throws NullPointerException. The message comes last for f and g but first for
        // h.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.e(message);
                } else {
                    channel.h(message, args.get(0), args.get(1), args.get(2));
                }
            } else {
                channel.g(args.get(0), args.get(1), message);
            }
        } else {
            channel.f(args.get(0), message);
        }
    }

    public void logShuttingDown() {
        Log.v("FA", ((Service) target).getClass().getSimpleName().concat(" is shutting down."));
    }

    public void onStartJob(JobParameters jobParameters) {
        Service service = (Service) this.target;
        // An action that is not in the extras reads as null and is logged as the text null.
        String action = jobParameters.getExtras().getString("action");
        Log.v("FA", "onStartJob received action: ".concat(String.valueOf(action)));
        // Objects.equals tolerates a null action. Any action other than these two is only logged,
        // and no work is scheduled.
        if (Objects.equals(action, "com.google.android.gms.measurement.UPLOAD")) {
            Checks.checkNotNull(action);
            MeasurementCore measurementCore = MeasurementCore.getInstance(service);
            Logger logger = measurementCore.getLogger();
            Clock clock = measurementCore.runtime.clock;
            logger.verbose.f(action, "Local AppMeasurementJobService called. action");
            TaskRunner task = new TaskRunner(this, logger, jobParameters, 14);
            // The upload runs later on the core's scheduler, so this method returns before it
            // finishes.
            measurementCore.getScheduler().enqueue(new TaskRunnable(this, measurementCore, task));
        }
        if (Objects.equals(action, "com.google.android.gms.measurement.SCION_UPLOAD")) {
            Checks.checkNotNull(action);
            // On this path the work is handed to the j1_2 client through a.
            j1_2 scionClient = j1_2.c(service, null);
            TaskRunnable runnable = new TaskRunnable(5, this, jobParameters);
            w0_2 uploadTask = new w0_2(scionClient, runnable, 1);
            scionClient.a(uploadTask);
        }
    }

    public void onStopJob(JobParameters jobParameters) {
        // The wrapped Service must implement JobFinishedCallback, or the cast throws
        // ClassCastException.
        Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
        ((JobFinishedCallback) ((Service) this.target)).onJobFinished(jobParameters);
    }


    // The kind selects which object the adapter wraps.
    public ServiceAdapter(int kind) {
        // Kind 11 gives a count-1 latch for the outcome callbacks, 13 an empty insertion-ordered
        // set, and 14 leaves target null; every other kind, including 0 and negatives, builds a
        // KeepAlivePool on the shared TaskScheduler.
        switch (kind) {
            case 11:
                this.target = new CountDownLatch(1);
                break;
            case 13:
                this.target = new LinkedHashSet<>();
                break;
            case 14:
                this.target = null;
                break;
            default:
                this.target = new KeepAlivePool(TaskScheduler.INSTANCE);
                break;
        }
    }
}
