/*
 * Bundles many unrelated small jobs into one Runnable: the integer kind chosen at construction
 * picks a branch in run(), and the two object slots carry that branch's receiver and argument,
 * cast to the types the branch expects. The branches cover measurement startup and consent
 * handling, ad preference loading, signal caching, app set ID storage, WebSocket message handling,
 * constraint tracking, queued task dispatch and WebView script evaluation. The larger branches are
 * split into private helpers that run() calls directly. A branch's casts fail with
 * ClassCastException when the slots were filled for a different kind.
 */
package app.task2;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.admob.BannerRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import app.admob.RequestBuilder;

import app.ads.AdConfig;
import app.ads.ServiceRegistry;

import app.adsutil.AdLog;
import app.adsutil.ClientRegistry;

import app.analytics.AppIdResolver;
import app.analytics.AppIdentity;
import app.analytics.AppInfo;
import app.analytics.AppState;
import app.analytics.ComponentHost;
import app.analytics.ConditionalProperty;
import app.analytics.ConsentState;
import app.analytics.ConsentType;
import app.analytics.ConsentValue;
import app.analytics.CoreHandle;
import app.analytics.DelayedPost;
import app.analytics.DelayedTask;
import app.analytics.DmaConsent;
import app.analytics.EnvironmentInfo;
import app.analytics.EventLogger;
import app.analytics.Flags;
import app.analytics.FontCallbackHolder;
import app.analytics.InitParams;
import app.analytics.JobServiceHelper;
import app.analytics.LocalStore;
import app.analytics.LongPreference;
import app.analytics.MeasurementConfig;
import app.analytics.MeasurementCore;
import app.analytics.MeasurementFrontend;
import app.analytics.MeasurementUtils;
import app.analytics.PersistedConfig;
import app.analytics.ReferrerRequest;
import app.analytics.SendConsentTask;
import app.analytics.ServiceClient;
import app.analytics.ServiceTask;
import app.analytics.SessionManager;
import app.analytics.TcfListener;
import app.analytics.TriggerUri;
import app.analytics.UploadGate;
import app.analytics.WorkerScheduler;

import app.appset.AppSetInfo;

import app.callbacks.ReferenceSetter;

import app.checks.Checks;

import app.common.AdPreferences;
import app.common.AppReceiver;
import app.common.BoundCall;
import app.common.ErrorLog;
import app.common.Listener;
import app.common.Strings;
import app.common.TaskExecutors;

import app.compat.ReceiverCompat;

import app.concurrent.FutureUtils;

import app.constraints.ConstraintScheduler;

import app.context.EmptyContext;

import app.coroutines.Dispatcher;
import app.coroutines.ExceptionHandlers;
import app.coroutines.JobHandle;
import app.coroutines.PendingTask;
import app.coroutines.Resumable;

import app.dispatch.BoundedDispatcher;

import app.events.EventKinds;
import app.events.EventRequest;
import app.events.EventSink;

import app.eventtypes.EventKind;

import app.guard.Synchronizer;

import app.lang.Equality;

import app.logging.Log;

import app.net.Loader;
import app.net.Session;

import app.platform.AppChecks;
import app.platform.PackageWrapper;

import app.processing.Processor;
import app.processing.WorkerWrapper;

import app.queue.SerialQueue;

import app.runtime.AdRuntime;

import app.signal.Signal;

import app.support.AppSetException;
import app.support.SupportKit;

import app.sync.SinkHolder;

import app.tagging.CacheRequest;
import app.tagging.DiskCache;
import app.tagging.PrefsStore;
import app.tagging.SignalBundle;
import app.tagging.SignalCollector;
import app.tagging.TaggingJsInterface;

import app.task.ValueConsumer;

import app.tasks.TaskCompletion;
import app.tasks.TaskState;

import app.text.ValueNode;

import app.threads.ThreadCallbacks;

import app.ui.ClientUtility;
import app.ui.FontCallback;

import app.work.ConstraintTracking;

import app.workconfig.Constraints;
import app.workconfig.WorkIds;

import app.workspec.WorkSpec;

import com.lanrevo.android.goldanlage.R;
import com.google.android.gms.internal.ads.cc0;
import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.e81;
import com.google.android.gms.internal.ads.eq0;
import com.google.android.gms.internal.ads.kr;
import com.google.android.gms.internal.ads.mv;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.nw;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.vu0;
import com.google.android.gms.internal.ads.w6_2;
import com.google.android.gms.internal.ads.xp0;
import com.google.android.gms.internal.measurement.o8;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import immutable.Deferred;
import immutable.Preconditions;
import immutable.ResultHolder;
import immutable.ScriptWebView;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import websocket.WebSocketException;

/**
 * Runnable whose work is selected by {@link #kind}; {@link #first} and {@link #second} hold its arguments.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the branch of run() and toString(); kinds 0 to 19 and 21 to 28 have their own cases,
     * and any other value, including 20, falls to the default trigger branch.
     */
    public final int kind;
    /**
     * Not final because kind 15 replaces it with the next queued task while draining; the other
     * kinds only read it.
     */
    public Object first;

    /**
     * Second argument slot; as with first, its type depends on kind.
     */
    public final Object second;

    /**
     * Stores the arguments as given; callers must pair kind with objects of the types its branch
     * casts to, or run() throws ClassCastException.
     */
    public TaskRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 17: pushes the collector's pending signal to the front of its queue.
     */
    private final void enqueueFirst() {
        SignalCollector signalCollector = (SignalCollector) this.first;
        // Only element 0 of the array is read; a null element leaves the queue untouched, and an
        // empty array throws ArrayIndexOutOfBoundsException.
        cc0 signal = ((cc0[]) this.second)[0];
        if (signal != null) {
            eq0 queue = signalCollector.queue;
            e81 entry = mv.d(signal);
            // The queue object is the lock, so this add cannot interleave with other code
            // synchronized on the same queue.
            synchronized (queue) {
                queue.a.addFirst(entry);
            }
        }
    }

    /**
     * Kind 16: runs the wrapped task and then lets the serial queue move on.
     */
    private final void runAndRelease() {
        try {
            ((Runnable) this.second).run();
        } finally {
            synchronized (((SerialQueue) this.first).lock) {
                ((SerialQueue) this.first).scheduleNext();
            }
        }
    }

    /**
     * Kind 18: serializes a signal bundle to JSON and commits it under the request's key in the
     * cache's preference store.
     */
    private final void saveSignalsToCache() {
        CacheRequest cacheRequest = (CacheRequest) this.first;
        SignalBundle signalBundle = (SignalBundle) this.second;
        DiskCache diskCache = cacheRequest.cache;
        String key = cacheRequest.key;
        diskCache.getClass();
        // Returns without writing when the key is null or empty or the cache reports itself
        // disabled.
        if (!TextUtils.isEmpty(key) && !diskCache.isDisabled()) {
            JSONObject json = new JSONObject();
            String content = null;
            try {
                JSONObject signalJson = new JSONObject();
                signalJson.put("params", signalBundle.params);
                // Signals are turned into JSON by the shared registry's helper before being nested
                // alongside the params.
                signalJson.put("signal_dictionary", ServiceRegistry.INSTANCE.jsonHelper.toJson(signalBundle.signals));
                json.put("", signalJson);
                String payload = signalBundle.payload;
                if (TextUtils.isEmpty(payload)) {
                    // Nothing is written without a payload.
                    content = "";
                } else {
                    // The payload is sanitized, encoded as UTF-8 bytes and Base64-encoded, and is
                    // followed by the current wall-clock time in milliseconds.
                    json.put("", Base64.encodeToString((payload == null ? "" : Strings.sanitize(payload, "")).getBytes(StandardCharsets.UTF_8), 10));
                    AdRuntime.INSTANCE.clock.getClass();
                    json.put("", System.currentTimeMillis());
                }
            } catch (JSONException e) {
                // A JSONException is reported to the crash reporter rather than thrown; content
                // stays null, so the object as built up to that point is what gets serialized
                // below.
                AdRuntime.INSTANCE.crashReporter.report("DiskCachingManager.createStringToWrite", e);
            }
            if (content == null) {
                content = json.toString();
            }
            if (!TextUtils.isEmpty(content)) {
                PrefsStore prefsStore = diskCache.store;
                // The store is loaded before its editor is used; commit() writes synchronously
                // while the store's lock is held.
                prefsStore.ensureLoaded();
                synchronized (prefsStore.lock) {
                    prefsStore.editor.putString(key, content).commit();
                }
            }
        }
    }

    /**
     * Kind 23: performs measurement startup on the worker thread, building components, reading app
     * identity and manifest settings, applying default consent, checking upload prerequisites and
     * scheduling trigger fetching.
     */
    private final void initializeMeasurement() {
        AppState appState = (AppState) this.second;
        InitParams initParams = (InitParams) this.first;
        WorkerScheduler scheduler = appState.scheduler;
        EventLogger eventLogger = appState.logger;
        PersistedConfig persistedConfig = appState.persisted;
        MeasurementUtils utils = appState.utils;
        // Requires the scheduler to be ready and the caller to be on its worker thread; later
        // worker-thread checks on the other components rely on this.
        AppState.requireInitialized(scheduler);
        scheduler.checkOnWorkerThread();
        MeasurementConfig config = appState.config;
        ((AppState) config.state).getClass();
        EnvironmentInfo environmentInfo = new EnvironmentInfo(appState);
        environmentInfo.attach();
        appState.environment = environmentInfo;
        t0_2 initArgs = initParams.initArgs;
        // Without init args the dynamite version is recorded as 0.
        long dynamiteVersion = initArgs == null ? 0L : initArgs.r;
        // Each component created here is registered and stored on appState so later steps, such as
        // appState.appIdentity() and appState.client(), can reach it.
        AppIdentity appIdentity = new AppIdentity(appState, initParams.bundledVersion, dynamiteVersion);
        appIdentity.register();
        appState.identity = appIdentity;
        LocalStore localStore = new LocalStore(appState);
        localStore.register();
        appState.localStore = localStore;
        ServiceClient serviceClient = new ServiceClient(appState);
        serviceClient.register();
        appState.serviceClient = serviceClient;
        boolean utilsInitialized = utils.initialized;
        AppState utilsState = (AppState) utils.state;
        // Each component set up in this method throws "Can't initialize twice" if its initialized
        // flag is already set, so running this task twice for one AppState fails at the first such
        // check.
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorkerThread();
        Random random = new SecureRandom();
        long randomSeed = random.nextLong();
        // A zero seed is drawn again once; if the second draw is also zero, a warning is logged
        // and zero is stored anyway.
        if (randomSeed == 0L) {
            randomSeed = random.nextLong();
            if (randomSeed == 0L) {
                EventLogger utilsLogger = ((AppState) utils.state).logger;
                AppState.requireInitialized(utilsLogger);
                utilsLogger.warning.e("Utils falling back to Random for random id");
            }
        }
        utils.randomIdSeed.set(randomSeed);
        // Each component setup that completes increments the shared initializedCount; the total is
        // compared with componentCount near the end of this method.
        utilsState.initializedCount.incrementAndGet();
        utils.initialized = true;
        if (persistedConfig.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Opens the measurement preference file in private mode; later reads and writes in
        // PersistedConfig go through this instance.
        persistedConfig.preferences = ((AppState) persistedConfig.state).context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        boolean hasBeenOpened = persistedConfig.preferences.getBoolean("has_been_opened", false);
        persistedConfig.hasBeenOpened = hasBeenOpened;
        // On a first run the flag is false, so true is written with apply(), which saves
        // asynchronously; hasBeenOpened still reports false for this run.
        if (!hasBeenOpened) {
            SharedPreferences.Editor editor = persistedConfig.preferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // Negative interval flag values are clamped, so an interval of -5 becomes 0.
        persistedConfig.monitor = new dq(persistedConfig, Math.max(0L, ((Long) Flags.monitorInterval.get(null)).longValue()));
        ((AppState) persistedConfig.state).initializedCount.incrementAndGet();
        persistedConfig.initialized = true;
        AppIdentity identity = appState.identity;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AppState identityState = (AppState) identity.state;
        EventLogger identityLogger = identityState.logger;
        AppState.requireInitialized(identityLogger);
        identityLogger.verbose.g(identity.bundledSdkVersion, identity.dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
        Context context = identityState.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String versionName = "Unknown";
        String installerPackageName = "unknown";
        String appName = "Unknown";
        // MIN_VALUE marks an unknown version code and survives when PackageManager is null or the
        // package lookup fails.
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            AppState.requireInitialized(identityLogger);
            identityLogger.error.f(EventLogger.safeAppId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
        } else {
            try {
                // If the lookup throws IllegalArgumentException, the default "unknown" is kept and
                // the error is logged.
                installerPackageName = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException unused) {
                AppState.requireInitialized(identityLogger);
                identityLogger.error.f(EventLogger.safeAppId(packageName), "Error retrieving app installer package name. appId");
            }
            // A null installer name is stored as "manual_install".
            if (installerPackageName == null) {
                installerPackageName = "manual_install";
            } else if ("com.android.vending".equals(installerPackageName)) {
                installerPackageName = "";
            }
            try {
                // appName keeps "Unknown" when the label is empty; versionName and versionCode are
                // copied only when package info is returned.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException unused) {
                AppState.requireInitialized(identityLogger);
                identityLogger.error.g(EventLogger.safeAppId(packageName), appName, "Error retrieving package info. appId, appName");
            }
        }
        identity.packageName = packageName;
        identity.installerName = installerPackageName;
        identity.versionName = versionName;
        identity.versionCode = versionCode;
        identity.appName = appName;
        identity.versionTimestamp = 0L;
        // The state code picks a log message: 0 means enabled; 1, 3, 4, 6, 7 and 8 each name their
        // cause; any other code, such as 2 or 5, logs a generic disabled message plus an internal
        // error.
        int measurementState = identityState.measurementState();
        if (measurementState == 0) {
            AppState.requireInitialized(identityLogger);
            identityLogger.verbose.e("App measurement collection enabled");
        } else if (measurementState == 1) {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement deactivated via the manifest");
        } else if (measurementState == 3) {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement disabled by setAnalyticsCollectionEnabled(false)");
        } else if (measurementState == 4) {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement disabled via the manifest");
        } else if (measurementState == 6) {
            AppState.requireInitialized(identityLogger);
            identityLogger.notice.e("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
        } else if (measurementState == 7) {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement disabled via the global data collection setting");
        } else if (measurementState == 8) {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement disabled due to denied storage consent");
        } else {
            AppState.requireInitialized(identityLogger);
            identityLogger.info.e("App measurement disabled");
            AppState.requireInitialized(identityLogger);
            identityLogger.internalError.e("Invalid scion state in identity");
        }
        // googleAppId is reset first so it stays blank when resolution throws
        // IllegalStateException or returns an empty value.
        identity.googleAppId = "";
        try {
            String resolvedAppId = AppIdResolver.resolve(context, identityState.customAppId);
            identity.googleAppId = !TextUtils.isEmpty(resolvedAppId) ? resolvedAppId : "";
            if (measurementState == 0) {
                AppState.requireInitialized(identityLogger);
                identityLogger.verbose.g(identity.packageName, identity.googleAppId, "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            AppState.requireInitialized(identityLogger);
            identityLogger.error.g(EventLogger.safeAppId(packageName), e, "Fetching Google App Id failed with exception. appId");
        }
        List safelist = null;
        identity.safelistedEvents = null;
        MeasurementConfig metadataConfig = identityState.config;
        AppState metadataState = (AppState) metadataConfig.state;
        Checks.requireNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = metadataConfig.metadata();
        Integer resourceId;
        // The safelist resource id comes from the manifest metadata key; a null bundle is logged
        // as an error and treated like an absent key.
        if (metadata == null) {
            EventLogger metadataLogger = metadataState.logger;
            AppState.requireInitialized(metadataLogger);
            metadataLogger.error.e("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        if (resourceId != null) {
            try {
                // A NotFoundException from getStringArray is logged and leaves safelist null.
                String[] stringArray = metadataState.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    safelist = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                EventLogger metadataLogger = metadataState.logger;
                AppState.requireInitialized(metadataLogger);
                metadataLogger.error.f(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // The list is kept only when it is non-empty and every entry is a valid event name.
        boolean safelistValid = true;
        if (safelist != null) {
            if (safelist.isEmpty()) {
                AppState.requireInitialized(identityLogger);
                identityLogger.notice.e("Safelisted event list is empty. Ignoring");
                safelistValid = false;
            } else {
                // One invalid name stops the scan and drops the whole list; a null list passes
                // through and safelistedEvents stays null.
                Iterator it = safelist.iterator();
                while (it.hasNext()) {
                    String eventName = (String) it.next();
                    MeasurementUtils identityUtils = identityState.utils;
                    AppState.requireComponent(identityUtils);
                    if (!identityUtils.isValidName("safelisted event", eventName)) {
                        safelistValid = false;
                        break;
                    }
                }
            }
        }
        if (safelistValid) {
            identity.safelistedEvents = safelist;
        }
        // instantFlag is 1 only when a PackageManager was found and AppChecks reports an instant
        // app; otherwise it is 0.
        if (packageManager != null) {
            identity.instantFlag = AppChecks.isInstant(context) ? 1 : 0;
        } else {
            identity.instantFlag = 0;
        }
        ((AppState) identity.state).initializedCount.incrementAndGet();
        identity.initialized = true;
        JobServiceHelper jobServiceHelper = new JobServiceHelper(appState);
        jobServiceHelper.register();
        appState.jobService = jobServiceHelper;
        if (jobServiceHelper.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The JobScheduler is fetched from the app context, after which the helper counts as
        // initialized.
        jobServiceHelper.jobScheduler = (JobScheduler) ((AppState) jobServiceHelper.state).context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ((AppState) jobServiceHelper.state).initializedCount.incrementAndGet();
        jobServiceHelper.initialized = true;
        AppState.requireInitialized(eventLogger);
        kr debugLog = eventLogger.debug;
        kr infoLog = eventLogger.info;
        kr verboseLog = eventLogger.verbose;
        kr errorLog = eventLogger.error;
        config.loadVersion();
        infoLog.f(133005L, "App measurement initialized, version");
        AppState.requireInitialized(eventLogger);
        infoLog.e("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        // The debug package name is checked against config.debugApp; on a match faster debug
        // logging is on and the message shows how to turn it off, otherwise how to turn it on for
        // this package.
        String debugPackageName = appIdentity.debugPackageName();
        if (utils.isDebugApp(debugPackageName, config.debugApp)) {
            AppState.requireInitialized(eventLogger);
            infoLog.e("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            AppState.requireInitialized(eventLogger);
            infoLog.e("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(debugPackageName)));
        }
        AppState.requireInitialized(eventLogger);
        debugLog.e("Debug-level message logging enabled");
        int componentCount = appState.componentCount;
        AtomicInteger initializedCount = appState.initializedCount;
        // A mismatch only logs an error; startup carries on and appState is still marked
        // initialized.
        if (componentCount != initializedCount.get()) {
            AppState.requireInitialized(eventLogger);
            errorLog.g(appState.componentCount, initializedCount.get(), "Not all components initialized");
        }
        appState.initialized = true;
        // startTime is kept for the first-open timestamp written below.
        long startTime = appState.startTime;
        MeasurementFrontend frontend = appState.frontend;
        WorkerScheduler scheduler2 = appState.scheduler;
        AppState.requireInitialized(scheduler2);
        scheduler2.checkOnWorkerThread();
        AppState.requireService(appState.jobService);
        int jobState = appState.jobService.jobState();
        o8.a();
        // The receiver is needed when jobState is 2, or when the triggers flag is on and
        // triggerApiLevel is 1; only jobState 2 also schedules a job. For example jobState 0 with
        // triggers at level 1 registers the receiver without a job.
        boolean triggersEnabled = config.isFlagEnabled(null, Flags.triggersEnabled);
        boolean scheduleJob = jobState == 2;
        boolean registerReceiver = scheduleJob;
        if (triggersEnabled) {
            utils.checkOnWorkerThread();
            if (utils.triggerApiLevel() == 1L) {
                registerReceiver = true;
            }
        }
        if (registerReceiver) {
            utils.checkOnWorkerThread();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            // The receiver listens for the trigger and batch availability broadcasts added to the
            // filter above.
            AppReceiver appReceiver = new AppReceiver(11, utilsState, false);
            Context receiverContext = utilsState.context;
            int sdkInt = Build.VERSION.SDK_INT;
            // API 33 and API 26 use the compat helpers; older releases use the four-argument
            // registerReceiver with no permission and no handler.
            if (sdkInt >= 33) {
                ReceiverCompat.registerApi33(receiverContext, appReceiver, intentFilter);
            } else if (sdkInt >= 26) {
                ReceiverCompat.registerApi26(receiverContext, appReceiver, intentFilter);
            } else {
                receiverContext.registerReceiver(appReceiver, intentFilter, null, null);
            }
            EventLogger receiverLogger = utilsState.logger;
            AppState.requireInitialized(receiverLogger);
            receiverLogger.debug.e("Registered app receiver");
            if (scheduleJob) {
                AppState.requireService(appState.jobService);
                // The job delay comes from the jobDelay flag.
                appState.jobService.schedule((Long) Flags.jobDelay.get(null));
            }
        }
        w6_2 storedId = persistedConfig.storedId;
        ConsentState currentConsent = persistedConfig.consent();
        int consentSource = currentConsent.source;
        ConsentValue adStorage = config.manifestConsent("google_analytics_default_allow_ad_storage", false);
        ConsentValue analyticsStorage = config.manifestConsent("google_analytics_default_allow_analytics_storage", false);
        ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        ConsentState effectiveConsent;
        // Manifest ad and analytics storage defaults apply, tagged with source -10, only when at
        // least one is set and -10 has precedence over the stored consent_source, which reads as
        // 100 when absent.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && ConsentState.hasPrecedence(-10, persistedConfig.getPreferences().getInt("consent_source", 100))) {
            EnumMap defaultConsent = new EnumMap(ConsentType.class);
            defaultConsent.put(ConsentType.AD_STORAGE, adStorage);
            defaultConsent.put(analyticsType, analyticsStorage);
            effectiveConsent = new ConsentState(defaultConsent, -10);
        } else {
            // Without applied manifest defaults, an app with a GMP app id whose current source is
            // 0, 10, 30 or 40 gets a consent state holding only source -10 instead.
            if (!TextUtils.isEmpty(appState.appIdentity().getGmpAppId()) && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 40)) {
                AppState.requireActive(frontend);
                frontend.setConsent(new ConsentState(-10), false);
            }
            effectiveConsent = null;
        }
        if (effectiveConsent != null) {
            AppState.requireActive(frontend);
            frontend.setConsent(effectiveConsent, true);
        } else {
            // When no manifest default was applied, the stored consent is what updateConsent
            // receives below.
            effectiveConsent = currentConsent;
        }
        AppState.requireActive(frontend);
        AppState frontendState = (AppState) frontend.state;
        frontend.updateConsent(effectiveConsent);
        persistedConfig.checkOnWorkerThread();
        // The stored DMA source decides whether manifest or bundle DMA values may override it.
        int dmaSource = DmaConsent.parse(persistedConfig.getPreferences().getString("dma_consent_settings", null)).source;
        ConsentValue adPersonalization = config.manifestConsent("google_analytics_default_allow_ad_personalization_signals", true);
        // The ad personalization default is only logged here; it is not applied in this method.
        if (adPersonalization != uninitialized) {
            AppState.requireInitialized(eventLogger);
            verboseLog.f(adPersonalization, "Default ad personalization consent from Manifest");
        }
        ConsentValue adUserData = config.manifestConsent("google_analytics_default_allow_ad_user_data", true);
        // Three DMA paths in order: a manifest ad user data default at source -10 when it outranks
        // the stored source; else an empty -10 DMA state for apps with a GMP id whose stored
        // source is 0 or 30; else, for apps without a GMP id, values from the init args bundle at
        // source 30.
        if (adUserData != uninitialized && ConsentState.hasPrecedence(-10, dmaSource)) {
            AppState.requireActive(frontend);
            EnumMap adUserDataConsent = new EnumMap(ConsentType.class);
            adUserDataConsent.put(ConsentType.AD_USER_DATA, adUserData);
            frontend.setDmaConsent(new DmaConsent(adUserDataConsent, -10, (Boolean) null, (String) null), true);
        } else if (!TextUtils.isEmpty(appState.appIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            AppState.requireActive(frontend);
            frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else if (TextUtils.isEmpty(appState.appIdentity().getGmpAppId()) && initArgs != null) {
            Bundle argsBundle = initArgs.u;
            if (argsBundle != null && ConsentState.hasPrecedence(30, dmaSource)) {
                DmaConsent bundleConsent = DmaConsent.fromBundle(30, argsBundle);
                Iterator valueIterator = bundleConsent.values.values().iterator();
                // Applied only when the bundle sets at least one value.
                while (valueIterator.hasNext()) {
                    if ((ConsentValue) valueIterator.next() != uninitialized) {
                        AppState.requireActive(frontend);
                        frontend.setDmaConsent(bundleConsent, true);
                        break;
                    }
                }
            }
        }
        Boolean tcfEnabled = config.manifestBoolean("google_analytics_tcf_data_enabled");
        // TCF handling is on when the manifest key is absent or true; only an explicit false
        // disables it.
        if (tcfEnabled == null || tcfEnabled.booleanValue()) {
            AppState.requireInitialized(eventLogger);
            debugLog.e("TCF client enabled.");
            AppState.requireActive(frontend);
            frontend.checkOnWorkerThread();
            EventLogger frontendLogger = frontendState.logger;
            AppState.requireInitialized(frontendLogger);
            frontendLogger.debug.e("Register tcfPrefChangeListener.");
            // The listener and its delayed task are created once per frontend and reused on later
            // registrations.
            if (frontend.tcfListener == null) {
                frontend.tcfTask = new DelayedTask(frontend, frontendState, 2);
                frontend.tcfListener = new TcfListener(frontend);
            }
            PersistedConfig frontendPersisted = frontendState.persisted;
            AppState.requireComponent(frontendPersisted);
            // The listener watches the consent preference file, and refreshTcf reads its current
            // values straight away.
            frontendPersisted.consentPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
            AppState.requireActive(frontend);
            frontend.refreshTcf();
        }
        LongPreference firstOpenTime = persistedConfig.firstOpenTime;
        // Zero means first open was never recorded; later runs keep the first timestamp.
        if (firstOpenTime.get() == 0L) {
            AppState.requireInitialized(eventLogger);
            verboseLog.f(startTime, "Persisting first open");
            firstOpenTime.set(startTime);
        }
        AppState.requireActive(frontend);
        UploadGate uploadGate = frontend.uploadGate;
        // The pending value is cleared only when the gate is both pending and ready.
        if (uploadGate.isPending() && uploadGate.isReady()) {
            PersistedConfig gatePersisted = uploadGate.state.persisted;
            AppState.requireComponent(gatePersisted);
            gatePersisted.pendingValue.m(null);
        }
        // When uploading is impossible but measurement is enabled, each missing permission or
        // component is logged before the final error; a disabled app logs nothing here.
        if (!appState.canUpload()) {
            if (appState.isEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AppState.requireInitialized(eventLogger);
                    errorLog.e("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppState.requireInitialized(eventLogger);
                    errorLog.e("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = appState.context;
                // The receiver and service checks are skipped for instant callers and for
                // service-side configs.
                if (!PackageWrapper.of(appContext).isInstantCaller() && !config.isServiceSide()) {
                    if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                        AppState.requireInitialized(eventLogger);
                        errorLog.e("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(appContext)) {
                        AppState.requireInitialized(eventLogger);
                        errorLog.e("AppMeasurementService not registered/enabled");
                    }
                }
                AppState.requireInitialized(eventLogger);
                errorLog.e("Uploading is not possible. App measurement disabled");
            }
        } else {
            if (!TextUtils.isEmpty(appState.appIdentity().getGmpAppId())) {
                String gmpAppId = appState.appIdentity().getGmpAppId();
                persistedConfig.checkOnWorkerThread();
                String storedGmpAppId = persistedConfig.getPreferences().getString("", null);
                boolean gmpAppIdEmpty = TextUtils.isEmpty(gmpAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedGmpAppId);
                // Data is reset only when both the current and stored GMP app ids are non-empty
                // and differ; a launch with no stored id just stores the current one below.
                if (!gmpAppIdEmpty && !storedEmpty) {
                    Checks.requireNotNull(gmpAppId);
                    if (!gmpAppId.equals(storedGmpAppId)) {
                        AppState.requireInitialized(eventLogger);
                        infoLog.e("Rechecking which service to use due to a GMP App Id change");
                        persistedConfig.checkOnWorkerThread();
                        persistedConfig.checkOnWorkerThread();
                        // measurement_enabled is read before clear() so it is the one setting
                        // restored afterwards; if it was never set, nothing is restored.
                        Boolean measurementEnabled = persistedConfig.getPreferences().contains("measurement_enabled") ? Boolean.valueOf(persistedConfig.getPreferences().getBoolean("measurement_enabled", true)) : null;
                        SharedPreferences.Editor editor = persistedConfig.getPreferences().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            persistedConfig.checkOnWorkerThread();
                            SharedPreferences.Editor restoreEditor = persistedConfig.getPreferences().edit();
                            restoreEditor.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
                            restoreEditor.apply();
                        }
                        // After clearing, local data is reset, the service connection restarted,
                        // first open re-stamped with this start time and the stored id cleared.
                        appState.storage().resetData();
                        appState.serviceClient.disconnect();
                        appState.serviceClient.connect();
                        firstOpenTime.set(startTime);
                        storedId.m(null);
                    }
                }
                // The current id is written back so the next startup compares against it.
                String newGmpAppId = appState.appIdentity().getGmpAppId();
                persistedConfig.checkOnWorkerThread();
                SharedPreferences.Editor editor = persistedConfig.getPreferences().edit();
                editor.putString("", newGmpAppId);
                editor.apply();
            }
            // Without analytics storage consent the stored id is cleared before it is copied to
            // the frontend.
            if (!persistedConfig.consent().isGranted(analyticsType)) {
                storedId.m(null);
            }
            AppState.requireActive(frontend);
            String storedValue = storedId.l();
            frontend.cachedId.set(storedValue);
            try {
                // Loading the class by name tests for its presence; when absent, any stored
                // rollout state is cleared with a warning.
                utilsState.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException unused) {
                w6_2 rolloutState = persistedConfig.rolloutState;
                if (!TextUtils.isEmpty(rolloutState.l())) {
                    AppState.requireInitialized(eventLogger);
                    eventLogger.warning.e("Remote config removed with active feature rollouts");
                    rolloutState.m(null);
                }
            }
            if (!TextUtils.isEmpty(appState.appIdentity().getGmpAppId())) {
                boolean enabled = appState.isEnabled();
                SharedPreferences sharedPreferences = persistedConfig.preferences;
                // Deferred collection is set to the opposite of the enabled state only when
                // neither the preference file nor the config already define it.
                if ((sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) && !config.hasDeferredCollectionSetting()) {
                    persistedConfig.setDeferredCollection(!enabled);
                }
                if (enabled) {
                    AppState.requireActive(frontend);
                    frontend.startCollection();
                }
                SessionManager sessionManager = appState.sessionManager;
                AppState.requireActive(sessionManager);
                // The session timer is reset, then the instance id is requested and saved session
                // params are sent through the service client.
                sessionManager.timer.reset();
                appState.client().requestInstanceId(new AtomicReference<>());
                appState.client().sendSessionParams(persistedConfig.sessionParams.read());
            }
        }
        o8.a();
        if (config.isFlagEnabled(null, Flags.triggersEnabled)) {
            utils.checkOnWorkerThread();
            if (utils.triggerApiLevel() == 1L) {
                long delaySeconds = ((Integer) Flags.triggerDelaySeconds.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                appState.clock.getClass();
                // Example: if the flag were 30 and the jitter 2000, at 10000 ms since boot the
                // delay is 30000 + 2000 - 10000 = 22000 ms; at 60000 ms the sum is negative and
                // the 500 ms floor applies.
                long delay = Math.max(500L, delaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    AppState.requireInitialized(eventLogger);
                    verboseLog.f(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                AppState.requireActive(frontend);
                frontend.checkOnWorkerThread();
                // The trigger task is created once and rescheduled on later calls.
                if (frontend.triggerTask == null) {
                    frontend.triggerTask = new DelayedTask(frontend, frontendState, 0);
                }
                frontend.triggerTask.schedule(delay);
            }
        }
        // Set last, so initComplete reads true only after every step above has run without
        // throwing.
        persistedConfig.initComplete.set(true);
    }

    /**
     * Kind 27: stores a DMA consent from the frontend when its source outranks the stored one,
     * then pushes it toward the measurement service.
     */
    private final void applyDmaConsent() {
        MeasurementFrontend frontend = (MeasurementFrontend) this.second;
        AppState appState = (AppState) frontend.state;
        PersistedConfig persistedConfig = appState.persisted;
        EventLogger eventLogger = appState.logger;
        AppState.requireComponent(persistedConfig);
        persistedConfig.checkOnWorkerThread();
        persistedConfig.checkOnWorkerThread();
        int storedSource = DmaConsent.parse(persistedConfig.getPreferences().getString("dma_consent_settings", null)).source;
        DmaConsent dmaConsent = (DmaConsent) this.first;
        int proposedSource = dmaConsent.source;
        // A proposal whose source lacks precedence over the stored one is logged and dropped
        // without touching preferences.
        if (!ConsentState.hasPrecedence(proposedSource, storedSource)) {
            AppState.requireInitialized(eventLogger);
            eventLogger.info.f(Integer.valueOf(proposedSource), "Lower precedence consent source ignored, proposed source");
            return;
        }
        SharedPreferences.Editor editor = persistedConfig.getPreferences().edit();
        editor.putString("dma_consent_settings", dmaConsent.serialized);
        editor.apply();
        AppState.requireInitialized(eventLogger);
        eventLogger.verbose.f(dmaConsent, "Setting DMA consent(FE)");
        AppState frontendState = (AppState) frontend.state;
        // With a live connection a ServiceTask of type 1 is queued; otherwise the consent is sent
        // only if canSend() allows, using appInfo(false).
        if (frontendState.client().isConnected()) {
            ServiceClient client = frontendState.client();
            client.checkOnWorkerThread();
            client.checkInitialized();
            client.enqueue(new ServiceTask(client, 1));
            return;
        }
        ServiceClient client = frontendState.client();
        client.checkOnWorkerThread();
        client.checkInitialized();
        if (client.canSend()) {
            AppInfo appInfo = client.appInfo(false);
            client.enqueue(new SendConsentTask(client, appInfo));
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts first and second to the types its kind expects; kinds 16, 17, 18, 23 and
        // 27 delegate to the private helpers above.
        switch (this.kind) {
            case 0: {
                Listener listener = (Listener) this.second;
                PreferenceQuery preferenceQuery = (PreferenceQuery) this.first;
                // Failures go to the listener: an ExecutionException is unwrapped to its cause,
                // while RuntimeException and Error are passed as they are; each returns before the
                // frontend is touched.
                try {
                    FutureUtils.getDone(preferenceQuery);
                } catch (ExecutionException e) {
                    listener.fail(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    listener.fail(e);
                    return;
                } catch (Error e) {
                    listener.fail(e);
                    return;
                }
                // On success the frontend clears its pending flag, records registration state 1,
                // logs the URI and reprocesses queued triggers.
                MeasurementFrontend frontend = (MeasurementFrontend) listener.owner;
                frontend.checkOnWorkerThread();
                listener.complete();
                frontend.registrationPending = false;
                frontend.registrationState = 1;
                EventLogger eventLogger = ((AppState) frontend.state).logger;
                AppState.requireInitialized(eventLogger);
                eventLogger.debug.f(((TriggerUri) listener.payload).uri, "Successfully registered trigger URI");
                frontend.processTriggers();
                return;
            }
            case 1: {
                AdPreferences adPreferences = (AdPreferences) this.first;
                // The "admob" preference file is opened and an editor created before locking; both
                // are stored on adPreferences.
                SharedPreferences sharedPreferences = ((Context) this.second).getSharedPreferences("admob", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    // Every field is loaded under adPreferences.lock; each read passes the current
                    // field as its default, so missing keys leave values unchanged.
                    synchronized (adPreferences.lock) {
                        adPreferences.preferences = sharedPreferences;
                        adPreferences.editor = editor;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        adPreferences.useHttps = adPreferences.preferences.getBoolean("use_https", adPreferences.useHttps);
                        adPreferences.contentUrlOptedOut = adPreferences.preferences.getBoolean("content_url_opted_out", adPreferences.contentUrlOptedOut);
                        adPreferences.contentUrlHashes = adPreferences.preferences.getString("content_url_hashes", adPreferences.contentUrlHashes);
                        adPreferences.idless = adPreferences.preferences.getBoolean("gad_idless", adPreferences.idless);
                        adPreferences.contentVerticalOptedOut = adPreferences.preferences.getBoolean("content_vertical_opted_out", adPreferences.contentVerticalOptedOut);
                        adPreferences.contentVerticalHashes = adPreferences.preferences.getString("content_vertical_hashes", adPreferences.contentVerticalHashes);
                        adPreferences.versionCode = adPreferences.preferences.getInt("version_code", adPreferences.versionCode);
                        // When both flags are on, app settings are replaced with an empty value at
                        // time 0 instead of being read.
                        if (((Boolean) nl.g.q()).booleanValue() && AdConfig.INSTANCE.flags.skipAppSettings) {
                            adPreferences.appSettings = new nw("", 0L);
                        } else {
                            String settingsJson = adPreferences.preferences.getString("app_settings_json", (String) adPreferences.appSettings.i);
                            long lastUpdate = adPreferences.preferences.getLong("app_settings_last_update_ms", adPreferences.appSettings.c);
                            adPreferences.appSettings = new nw(settingsJson, lastUpdate);
                        }
                        adPreferences.appLastBackgroundTimeMs = adPreferences.preferences.getLong("app_last_background_time_ms", adPreferences.appLastBackgroundTimeMs);
                        adPreferences.requestInSessionCount = adPreferences.preferences.getInt("request_in_session_count", adPreferences.requestInSessionCount);
                        adPreferences.firstAdRequestTimeMs = adPreferences.preferences.getLong("first_ad_req_time_ms", adPreferences.firstAdRequestTimeMs);
                        adPreferences.neverPoolSlots = adPreferences.preferences.getStringSet("never_pool_slots", adPreferences.neverPoolSlots);
                        adPreferences.displayCutout = adPreferences.preferences.getString("display_cutout", adPreferences.displayCutout);
                        adPreferences.appMeasurementNpa = adPreferences.preferences.getInt("app_measurement_npa", adPreferences.appMeasurementNpa);
                        adPreferences.sdAppMeasureNpa = adPreferences.preferences.getInt("sd_app_measure_npa", adPreferences.sdAppMeasureNpa);
                        adPreferences.storedLong = adPreferences.preferences.getLong("", adPreferences.storedLong);
                        adPreferences.inspectorInfo = adPreferences.preferences.getString("inspector_info", adPreferences.inspectorInfo);
                        adPreferences.linkedDevice = adPreferences.preferences.getBoolean("linked_device", adPreferences.linkedDevice);
                        adPreferences.linkedAdUnit = adPreferences.preferences.getString("linked_ad_unit", adPreferences.linkedAdUnit);
                        adPreferences.inspectorUiStorage = adPreferences.preferences.getString("inspector_ui_storage", adPreferences.inspectorUiStorage);
                        adPreferences.storedString = adPreferences.preferences.getString("", adPreferences.storedString);
                        adPreferences.hasConsentForCookies = adPreferences.preferences.getInt("gad_has_consent_for_cookies", adPreferences.hasConsentForCookies);
                        adPreferences.installReferrerReported = adPreferences.preferences.getBoolean("is_install_referrer_reported", adPreferences.installReferrerReported);
                        try {
                            // Malformed native settings JSON is only logged; the previous object
                            // stays in place.
                            adPreferences.nativeAdvancedSettings = new JSONObject(adPreferences.preferences.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AdLog.warn("Could not convert native advanced settings to json object", e);
                        }
                        // onLoaded runs inside the lock, after every field is set.
                        adPreferences.onLoaded();
                    }
                    return;
                } catch (Throwable th) {
                    AdRuntime.INSTANCE.crashReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", th);
                    ErrorLog.logError("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", th);
                    return;
                }
            }
            case 2: {
                EventRequest eventRequest = (EventRequest) this.first;
                EventSink eventSink = ((SinkHolder) this.second).sink;
                eventSink.getClass();
                EventKind eventKind = eventRequest.source.origin.kind();
                List events;
                // Requests whose origin kind is null or anything but DEFAULT use the secondary
                // store; only DEFAULT uses the primary. The lookup runs under that store's
                // Synchronizer and the returned events are delivered to the sink.
                if (eventKind == null || !eventKind.equals(EventKinds.DEFAULT)) {
                    vu0 secondaryStore = eventSink.secondaryStore;
                    events = (List) ((Synchronizer) secondaryStore.x).runLocked(new BoundCall(2, secondaryStore, eventRequest, false));
                } else {
                    vu0 primaryStore = eventSink.primaryStore;
                    events = (List) ((Synchronizer) primaryStore.x).runLocked(new BoundCall(2, primaryStore, eventRequest, false));
                }
                eventSink.deliver(events);
                return;
            }
            case 3:
                ((Resumable) this.second).dispatchTask((PendingTask) this.first);
                return;
            case 4: {
                FontCallbackHolder holder = (FontCallbackHolder) this.first;
                Typeface typeface = (Typeface) this.second;
                FontCallback fontCallback = (FontCallback) holder.callback;
                // With no callback set, the loaded typeface is dropped.
                if (fontCallback != null) {
                    fontCallback.onFontLoaded(typeface);
                }
                return;
            }
            case 5:
                ((ValueConsumer) this.first).accept(this.second);
                return;
            case 6:
                // Kind 6 throws a RuntimeException carrying the stored message and cause on
                // whichever thread runs this task.
                throw new RuntimeException((String) this.first, (Throwable) this.second);
            case 7:
                ((Resumable) this.first).dispatchSignal((Signal) this.second);
                return;
            case 8: {
                SupportKit supportKit = (SupportKit) this.first;
                TaskCompletion completion = (TaskCompletion) this.second;
                TaskState taskState = completion.state;
                Context context = (Context) supportKit.context;
                // Example: a last-used time of -1, as when nothing was stored, gives expiresAt -1,
                // so the current time is always past it and a new ID is made.
                String appSetId = SupportKit.appSetPreferences(context).getString("app_set_id", null);
                long lastUsed = SupportKit.appSetPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // The stored ID stays valid for a fixed period after its last use.
                long expiresAt = lastUsed != -1L ? lastUsed + 33696000000L : -1L;
                // A reused ID only refreshes its last-used time; if that fails the task fails and
                // no result is set.
                if (appSetId != null && System.currentTimeMillis() <= expiresAt) {
                    try {
                        SupportKit.touchLastUsed(context);
                    } catch (AppSetException e) {
                        taskState.setException(e);
                        return;
                    }
                } else {
                    // A new random UUID is committed first, then the last-used and creation times;
                    // any failed commit throws AppSetException, which the catch turns into a task
                    // failure.
                    appSetId = UUID.randomUUID().toString();
                    try {
                        if (context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().putString("app_set_id", appSetId).commit()) {
                            SupportKit.touchLastUsed(context);
                            if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().putLong("app_set_id_creation_time", System.currentTimeMillis()).commit()) {
                                String packageName = String.valueOf(context.getPackageName());
                                Log.error("AppSet", packageName.length() != 0 ? "Failed to store app set ID creation time for App ".concat(packageName) : new String("Failed to store app set ID creation time for App "));
                                throw new AppSetException("Failed to store the app set ID creation time.");
                            }
                        } else {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.error("AppSet", packageName.length() != 0 ? "Failed to store app set ID generated for App ".concat(packageName) : new String("Failed to store app set ID generated for App "));
                            throw new AppSetException("Failed to store the app set ID.");
                        }
                    } catch (AppSetException e) {
                        taskState.setException(e);
                        return;
                    }
                }
                // Reached only on success; the result carries the ID and the constant 1.
                completion.setResult(new AppSetInfo(appSetId, 1));
                return;
            }
            case 9: {
                nw connection = (nw) ((Listener) this.second).owner;
                String message = (String) this.first;
                // Nothing happens once the connection's b flag is set.
                if (!connection.b) {
                    connection.e();
                    // With a session present the message goes straight to b; otherwise the count
                    // parsing below applies.
                    if (((Session) connection.e) != null) {
                        connection.b(message);
                    } else {
                        // A message of up to six digits is taken as a count.
                        boolean handled = false;
                        // Example: "42" calls d(42); "0" or "-3" is consumed without a d call;
                        // "hello" or "1234567" calls d(1) and then passes the text to b.
                        if (message.length() <= 6) {
                            try {
                                int count = Integer.parseInt(message);
                                if (count > 0) {
                                    connection.d(count);
                                }
                                handled = true;
                            } catch (NumberFormatException unused) {
                            }
                        }
                        if (!handled) {
                            connection.d(1);
                            connection.b(message);
                        }
                    }
                }
                return;
            }
            case 10: {
                Listener listener = (Listener) this.second;
                WebSocketException webSocketException = (WebSocketException) this.first;
                // An EOFException cause is logged as plain EOF without the exception; any other
                // error logs the exception. In both cases nw.a runs on the owner afterwards.
                if (webSocketException.getCause() == null || !(webSocketException.getCause() instanceof EOFException)) {
                    ((SupportKit) ((nw) listener.owner).j_2).log("WebSocket error.", webSocketException);
                } else {
                    ((SupportKit) ((nw) listener.owner).j_2).log("WebSocket reached EOF.", null);
                }
                nw.a((nw) listener.owner);
                return;
            }
            case 11: {
                Processor processor = ((ConstraintScheduler) this.second).runtime.processor;
                String workId = (String) this.first;
                WorkSpec workSpec = null;
                // The worker is looked up under the processor lock and only its spec is kept, so
                // that lock is released before the scheduler's own lock is taken.
                synchronized (processor.lock) {
                    WorkerWrapper workerWrapper = processor.findWorker(workId);
                    if (workerWrapper != null) {
                        workSpec = workerWrapper.spec;
                    }
                }
                // Specs with no constraints are not tracked; others get a tracker listener on the
                // executors' dispatcher, and both the spec and the returned job handle are stored
                // under the work id.
                if (workSpec != null && !Equality.areEqual(Constraints.NONE, workSpec.constraints)) {
                    synchronized (((ConstraintScheduler) this.second).lock) {
                        ((ConstraintScheduler) this.second).specs.put(WorkIds.idOf(workSpec), workSpec);
                        ConstraintScheduler constraintScheduler = (ConstraintScheduler) this.second;
                        JobHandle jobHandle = ConstraintTracking.listen(constraintScheduler.tracker, workSpec, (Dispatcher) ((TaskExecutors) constraintScheduler.executors).dispatcher, constraintScheduler);
                        ((ConstraintScheduler) this.second).jobs.put(WorkIds.idOf(workSpec), jobHandle);
                    }
                }
                return;
            }
            // Kind 12 clears the loader's pending-task reference before running the task, so code
            // inside the task sees no pending task.
            case 12:
                ((Loader) this.second).pendingTask = null;
                ((androidx.emoji2.text.t_2) this.first).run();
                return;
            case 13: {
                ResultHolder resultHolder = (ResultHolder) this.first;
                Deferred deferred = (Deferred) this.second;
                AtomicReference atomicReference = resultHolder.result;
                // The result reference must exist before subscribing; the ReferenceSetter stores
                // the deferred's value into it.
                Objects.requireNonNull(atomicReference);
                deferred.subscribe(new ReferenceSetter(14, atomicReference), new ThreadCallbacks(15));
                return;
            }
            case 14: {
                WebView webView = (ScriptWebView) this.first;
                String script = (String) this.second;
                boolean supported;
                // Probes once whether evaluateJavascript can be used.
                synchronized (Preconditions.class) {
                    // The answer is cached in a static field under a lock on Preconditions, so
                    // only the first call per process runs the empty probe function.
                    if (Preconditions.evaluateSupported == null) {
                        try {
                            webView.evaluateJavascript("(function(){})()", null);
                            Preconditions.evaluateSupported = Boolean.TRUE;
                        } catch (IllegalStateException unused) {
                            Preconditions.evaluateSupported = Boolean.FALSE;
                        }
                    }
                    supported = Preconditions.evaluateSupported.booleanValue();
                }
                // If the probe threw IllegalStateException, scripts are loaded as javascript: URLs
                // instead; in both paths any result is ignored.
                if (supported) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:".concat(script));
                }
                return;
            }
            case 15: {
                BoundedDispatcher boundedDispatcher = (BoundedDispatcher) this.second;
                Dispatcher delegate = boundedDispatcher.delegate;
                // Counts tasks run in this pass of the loop.
                int runCount = 0;
                // Runs queued tasks in a row; after 16 it yields back to the delegate when needed.
                do {
                    try {
                        ((Runnable) this.first).run();
                    } catch (Throwable throwable) {
                        // A throwing task goes to the exception handler so the remaining queued
                        // tasks still run.
                        ExceptionHandlers.handle(EmptyContext.INSTANCE, throwable);
                    }
                    Runnable next = boundedDispatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.first = next;
                } while (++runCount < 16 || !delegate.needsDispatch(boundedDispatcher));
                delegate.dispatch(boundedDispatcher, this);
                return;
            }
            case 16:
                runAndRelease();
                return;
            case 17:
                enqueueFirst();
                return;
            case 18:
                saveSignalsToCache();
                return;
            case 19: {
                TaggingJsInterface jsInterface = (TaggingJsInterface) this.first;
                // The click URL in second is parsed before any signals are added.
                Uri uri = Uri.parse((String) this.second);
                try {
                    // With the flag on and a click handler present, the handler rewrites the URI;
                    // in every other case signals are appended through signalSource.
                    if (((Boolean) AdConfig.INSTANCE.flags.get(rk.jd)).booleanValue()) {
                        xp0 clickHandler = jsInterface.clickHandler;
                        if (clickHandler != null) {
                            uri = clickHandler.a(uri, jsInterface.context, jsInterface.webView, null);
                        } else {
                            uri = jsInterface.signalSource.appendSignals(uri, jsInterface.context, jsInterface.webView, null);
                        }
                    } else {
                        uri = jsInterface.signalSource.appendSignals(uri, jsInterface.context, jsInterface.webView, null);
                    }
                } catch (qe e) {
                    AdLog.error("Failed to append the click signal to URL: ", e);
                    AdRuntime.INSTANCE.crashReporter.report("TaggingLibraryJsInterface.recordClick", e);
                }
                jsInterface.opener.open(uri.toString(), null, null, null);
                return;
            }
            case 21: {
                ComponentHost componentHost = (ComponentHost) this.first;
                componentHost.checkReady();
                // On the main thread the runner reposts itself to the host's scheduler, so the
                // body below only runs off the main thread.
                if (ThreadCallbacks.isMainThread()) {
                    componentHost.scheduler().post(this);
                } else {
                    DelayedPost delayedPost = (DelayedPost) this.second;
                    // scheduledAt is zeroed before firing, so a second run of this task with the
                    // same post finds zero and does nothing.
                    boolean wasScheduled = delayedPost.scheduledAt != 0L;
                    delayedPost.scheduledAt = 0L;
                    if (wasScheduled) {
                        delayedPost.fire();
                    }
                }
                return;
            }
            case 22: {
                ReferrerRequest referrerRequest = (ReferrerRequest) this.second;
                AppState referrerState = referrerRequest.connection.state;
                WorkerScheduler scheduler = referrerState.scheduler;
                AppState.requireInitialized(scheduler);
                scheduler.checkOnWorkerThread();
                // The request bundle carries only the package name.
                Bundle args = new Bundle();
                args.putString("package_name", referrerRequest.packageName);
                com.google.android.gms.internal.measurement.b0_2 referrerService = (com.google.android.gms.internal.measurement.b0_2) this.first;
                try {
                    z_2 binder = (z_2) referrerService;
                    Parcel request = binder.n0();
                    com.google.android.gms.internal.measurement.y_2.b(request, args);
                    // The bundle is written into the parcel from n0, passed to m0 with code 1, and
                    // the reply is read back as a Bundle and then recycled.
                    Parcel reply = binder.m0(request, 1);
                    Bundle response = (Bundle) com.google.android.gms.internal.measurement.y_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        EventLogger eventLogger = referrerState.logger;
                        AppState.requireInitialized(eventLogger);
                        eventLogger.error.e("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    EventLogger eventLogger = referrerState.logger;
                    AppState.requireInitialized(eventLogger);
                    eventLogger.error.f(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                WorkerScheduler scheduler2 = referrerState.scheduler;
                AppState.requireInitialized(scheduler2);
                scheduler2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 23:
                initializeMeasurement();
                return;
            case 24: {
                CoreHandle coreHandle = (CoreHandle) this.second;
                MeasurementCore measurementCore = coreHandle.core;
                measurementCore.ensureInitialized();
                ConditionalProperty conditionalProperty = (ConditionalProperty) this.first;
                // A null property value means removal; otherwise the conditional is set. Both
                // paths require a non-null appId and do nothing when appInfoFor finds no app info.
                if (conditionalProperty.property.value() == null) {
                    measurementCore.getClass();
                    String appId = conditionalProperty.appId;
                    Checks.requireNotNull(appId);
                    AppInfo appInfo = measurementCore.appInfoFor(appId);
                    if (appInfo != null) {
                        measurementCore.removeConditional(conditionalProperty, appInfo);
                    }
                } else {
                    measurementCore.getClass();
                    String appId = conditionalProperty.appId;
                    Checks.requireNotNull(appId);
                    AppInfo appInfo = measurementCore.appInfoFor(appId);
                    if (appInfo != null) {
                        measurementCore.setConditional(conditionalProperty, appInfo);
                    }
                }
                return;
            }
            case 25: {
                com.google.android.gms.internal.measurement.l0_2 sessionListener = (com.google.android.gms.internal.measurement.l0_2) this.first;
                MeasurementFrontend frontend = (MeasurementFrontend) this.second;
                AppState appState = (AppState) frontend.state;
                SessionManager sessionManager = appState.sessionManager;
                AppState.requireActive(sessionManager);
                AppState sessionState = (AppState) sessionManager.state;
                PersistedConfig persistedConfig = sessionState.persisted;
                AppState.requireComponent(persistedConfig);
                Long currentSession;
                // A session id is returned only when analytics storage is granted, the session has
                // not expired at the current time and the stored id is non-zero; every other case
                // answers null.
                if (!persistedConfig.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    EventLogger eventLogger = sessionState.logger;
                    AppState.requireInitialized(eventLogger);
                    eventLogger.notice.e("Analytics storage consent denied; will not get session id");
                    currentSession = null;
                } else {
                    AppState.requireComponent(persistedConfig);
                    LongPreference sessionId = persistedConfig.sessionId;
                    sessionState.clock.getClass();
                    if (!persistedConfig.isSessionExpired(System.currentTimeMillis()) && sessionId.get() != 0L) {
                        currentSession = Long.valueOf(sessionId.get());
                    } else {
                        currentSession = null;
                    }
                }
                if (currentSession != null) {
                    MeasurementUtils utils = appState.utils;
                    AppState.requireComponent(utils);
                    utils.sendLong(sessionListener, currentSession);
                    return;
                }
                // The null answer is sent straight to the listener; a RemoteException from that
                // call is logged.
                try {
                    sessionListener.R2(null);
                } catch (RemoteException e) {
                    EventLogger eventLogger = appState.logger;
                    AppState.requireInitialized(eventLogger);
                    eventLogger.error.f(e, "getSessionId failed with exception");
                }
                return;
            }
            case 26:
                ((MeasurementFrontend) this.second).setMeasurementEnabled((Boolean) this.first, true);
                return;
            case 27:
                applyDmaConsent();
                return;
            case 28: {
                MeasurementFrontend frontend = ((AppMeasurementDynamiteService) this.second).r.frontend;
                AppState.requireActive(frontend);
                Listener interceptor = (Listener) this.first;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                Listener current = frontend.eventInterceptor;
                // Installing the same interceptor again is a no-op; installing a different one
                // while one is set fails the requireState check.
                if (interceptor == current) {
                    return;
                }
                Checks.requireState("EventInterceptor already set.", current == null);
                frontend.eventInterceptor = interceptor;
                return;
            }
            default: {
                // Kind 20 and any kind without its own case merge trigger URIs into the frontend's
                // pending list.
                MeasurementFrontend frontend = (MeasurementFrontend) this.first;
                frontend.checkOnWorkerThread();
                // Below API 30 the list is ignored.
                if (Build.VERSION.SDK_INT < 30) {
                    return;
                }
                List list = (List) this.second;
                PersistedConfig persistedConfig = ((AppState) frontend.state).persisted;
                AppState.requireComponent(persistedConfig);
                SparseArray triggerTimestamps = persistedConfig.triggerTimestamps();
                Iterator<TriggerUri> it = list.iterator();
                // Skips triggers already recorded with the same or a newer timestamp.
                while (it.hasNext()) {
                    TriggerUri next = it.next();
                    int source = next.source;
                    // Example: with source 1 recorded at 100, a trigger at 100 is skipped and one
                    // at 101 is queued; a source with no record is always queued.
                    if (!triggerTimestamps.contains(source) || (Long) triggerTimestamps.get(source) < next.timestamp) {
                        frontend.pendingTriggers().add(next);
                    }
                }
                // processTriggers runs even when nothing was added.
                frontend.processTriggers();
                return;
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            // For kind 0 the description appends the listener as a value node to the helper's
            // chain; other kinds use Object.toString.
            case 0: {
                SupportKit helper = new SupportKit(TaskRunner.class.getSimpleName());
                Listener listener = (Listener) this.second;
                ValueNode node = new ValueNode(3);
                ((ValueNode) helper.tail).next = node;
                helper.tail = node;
                node.value = listener;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Builds a kind 22 task; the request from the first parameter is stored in second and the
     * third parameter is ignored.
     */
    public TaskRunner(ReferrerRequest referrerRequest, com.google.android.gms.internal.measurement.b0_2 referrerService, ReferrerRequest unusedRequest) {
        this.kind = 22;
        this.first = referrerService;
        this.second = referrerRequest;
    }

    public TaskRunner(MeasurementFrontend frontend, com.google.android.gms.internal.measurement.l0_2 sessionListener) {
        this.kind = 25;
        this.first = sessionListener;
        // A null frontend throws NullPointerException through throw null before second is
        // assigned.
        if (frontend == null) {
            throw null;
        }
        this.second = frontend;
    }

    /**
     * The second parameter goes into the second slot and the third into first, the reverse of the
     * three-argument constructor; the boolean is ignored.
     */
    public TaskRunner(int kind, Object second, Object first, boolean unused) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
