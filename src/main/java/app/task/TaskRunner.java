/*
 * Runs one of sixteen small tasks, numbered 0 to 15 and chosen by the final kind field, plus a
 * fallback, on three untyped argument slots that each branch casts to the types it needs. The
 * branches run a callable and post its result, fan a named action with JSON arguments out to
 * handlers, load and cache a form, read third-party cookie acceptance for request extras and a
 * signal cache, and build report parameters. Most later branches drive a measurement core: setting
 * or deleting properties, routing events through an optional per-package evaluator, applying
 * client upload results to the upload queue, fetching the app instance id under consent, and
 * finishing a job. Callers must fill the slots in the order their kind reads them, because a
 * mismatch only surfaces as a ClassCastException once run executes.
 */
package app.task;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.ads.ProviderFactory;
import app.ads.RequestData;
import app.analytics.AppMetadata;
import app.analytics.AppState;
import app.analytics.Backoff;
import app.analytics.ConditionalProperty;
import app.analytics.ConsentType;
import app.analytics.EventConverter;
import app.analytics.EventLogger;
import app.analytics.EventNames;
import app.analytics.EventParams;
import app.analytics.EventParcel;
import app.analytics.IdentityService;
import app.analytics.JobServiceCallback;
import app.analytics.MeasurementCore;
import app.analytics.MeasurementService;
import app.analytics.MeasurementServiceImpl;
import app.analytics.MeasurementStore;
import app.analytics.PersistedState;
import app.analytics.QueuedBatch;
import app.analytics.ResultReporter;
import app.analytics.ServiceAdapter;
import app.analytics.ServiceClient;
import app.analytics.ServiceHandler;
import app.analytics.UploadStatus;
import app.analytics.UserAttribute;
import app.callback.ContentListener;
import app.checks.Checks;
import app.common.TaggedProvider;
import app.common.TaggedRunnable;
import app.ees.EvaluationResult;
import app.logging.Log;
import app.query.QueryCallback;
import app.request.RequestBuilder;
import app.request.RequestParams;
import app.runtime.AdsServices;
import app.source.Source;
import app.support.ServiceDispatcher;
import app.text.TextFormat;
import app.time.Clock;
import app.webview.CachedSignal;
import app.webview.SignalCache;
import app.webview.WebViewInfo;
import app.wrapper.TaggedDelegate;

import com.google.android.gms.internal.ads.dl;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.iz;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.pd0;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.p0_2;

import immutable.ActionCall;
import immutable.ActionHandler;
import immutable.CachedProvider;
import immutable.FormConfig;
import immutable.FormLoader;
import immutable.FormResources;
import immutable.HashSegmentTable;
import immutable.LoadedForm;
import immutable.MainThread;
import immutable.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Runnable} whose {@code kind} selects which small task it runs on its three arguments.
 */
public final class TaskRunner implements Runnable {
   /**
    * Selects the branch of run; it cannot change after construction, so one instance always
    * performs the same task.
    */
   public final int kind;
   /**
    * Argument slots whose meaning depends on kind; run casts them without checks, and since they
    * stay public and mutable they can be changed before the task runs.
    */
   public Object first;
   public Object second;
   public Object third;

   /**
    * Kind 0 with all three slots left null, so the slots must be filled before run is called.
    */
   public TaskRunner() {
      this.kind = 0;
   }

   /**
    * Expects first to hold the action name, second the argument JSON text and third an array of
    * handlers, and offers the action to the handlers in array order.
    */
   private void runAction() {
      String actionName = (String)this.first;
      // A null or empty name is logged and no handler is called.
      if (TextUtils.isEmpty(actionName)) {
         Log.debug("UserMessagingPlatform", "Error on action: empty action name");
      } else {
         String argsText = (String)this.second;
         // The lowercased name is the one logged and passed to the handlers, so handlers see
         // "Close" and "close" as the same action.
         String lowerCase = actionName.toLowerCase();
         JSONObject args;
         // Missing or empty argument text becomes an empty JSON object rather than an error.
         if (TextUtils.isEmpty(argsText)) {
            args = new JSONObject();
         } else {
            // Malformed JSON stops the action entirely: the failure is logged and no handler runs.
            try {
               args = new JSONObject(argsText);
            } catch (JSONException unused) {
               StringBuilder message = new StringBuilder("Action[");
               message.append(lowerCase);
               message.append("]: failed to parse args: ");
               message.append(argsText);
               Log.debug("UserMessagingPlatform", message.toString());
               return;
            }
         }

         ActionHandler[] handlers = (ActionHandler[])this.third;
         StringBuilder message = new StringBuilder("Action[");
         message.append(lowerCase);
         message.append("]: ");
         message.append(args.toString());
         Log.debug("UserMessagingPlatform", message.toString());
         // Each handler runs on its own executor, but get blocks this thread until that handler
         // finishes, so handlers run one after another and never in parallel.
         for (int i = 0; i < handlers.length; i++) {
            ActionHandler handler = handlers[i];
            // Each handler gets its own call object carrying the same lowercased name and the same
            // args instance.
            ActionCall call = new ActionCall(handler, lowerCase, args, 0);
            FutureTask futureTask = new FutureTask(call);
            handler.getExecutor().execute(futureTask);

            try {
               // Stop at the first handler that reports the action as handled.
               if ((Boolean)futureTask.get()) {
                  break;
               }
            } catch (ExecutionException e) {
               // A handler that throws is logged and skipped, and the loop goes on to the next
               // handler; for example, with handlers A, B and C where A throws and B returns true,
               // C never runs.
               Log.error("UserMessagingPlatform", TextFormat.concat("Failed to run Action[", lowerCase, "]: "), e.getCause());
            } catch (InterruptedException e) {
               // An interrupt is logged the same way and the loop also moves on to the next
               // handler.
               Log.error("UserMessagingPlatform", TextFormat.concat("Thread interrupted for Action[", lowerCase, "]: "), e);
            }
         }
      }
   }

   @Override
   public void run() {
      switch (this.kind) {
         case 0: {
            // Any exception from the callable is swallowed and leaves result null, so the callback
            // is still posted and sees null on failure.
            Object result = null;
            try {
               result = ((TaskCallable)this.first).call();
            } catch (Exception unused) {
            }
            // The callback and result are wrapped in another runner of kind 5 and posted to the
            // handler in third, so the callback runs on that handler's thread rather than here.
            TaskCallback callback = (TaskCallback)this.second;
            ((Handler)this.third).post(new app.task2.TaskRunner(5, callback, result));
            break;
         }
         case 1:
            runAction();
            break;
         case 2: {
            // Expects first to be a cache whose root is a Handler, second an adapter, and third a
            // segment table.
            PreferenceCache cache = (PreferenceCache)this.first;
            ServiceAdapter adapter = (ServiceAdapter)this.second;
            HashSegmentTable table = (HashSegmentTable)this.third;
            // The adapter's runnable is posted before any form work, so it is queued whatever the
            // segment count turns out to be.
            TaggedRunnable runnable = new TaggedRunnable(10, adapter);
            ((Handler)cache.root).post(runnable);
            // A segment count of 2 skips form loading; any other count tries to load and cache a
            // form.
            if (table.segmentCount != 2) {
               FormLoader loader = (FormLoader)cache.formLoader;
               FormResources resources = (FormResources)loader.resources.get();
               // Without resources there is nothing to build, so the branch logs a warning and
               // stops with no form posted.
               if (resources == null) {
                  Log.warn("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
               } else {
                  ContentListener callback = (ContentListener)loader.formProvider.get();
                  callback.getClass();
                  PreferenceCache parent = (PreferenceCache)callback.value;
                  TaggedDelegate parentRoot = (TaggedDelegate)parent.root;
                  // Providers are assembled from the parent cache's root, its three cached
                  // providers and its form config; the root provider is wrapped once and shared by
                  // both factories built below.
                  CachedProvider rootProvider = CachedProvider.of(new TaggedDelegate(15, parentRoot));
                  TaggedDelegate resourcesDelegate = new TaggedDelegate(16, resources);
                  ContentListener builder = new ContentListener('\0', 15);
                  TaggedDelegate root = (TaggedDelegate)parent.root;
                  CachedProvider thirdProvider = (CachedProvider)parent.thirdProvider;
                  FormConfig config = (FormConfig)parent.formConfig;
                  CachedProvider firstProvider = (CachedProvider)parent.firstProvider;
                  ProviderFactory factory = new ProviderFactory(root, rootProvider, thirdProvider, config, builder, firstProvider, 2);
                  TaggedProvider tagged = new TaggedProvider(14, rootProvider, factory, false);
                  CachedProvider secondProvider = (CachedProvider)parent.secondProvider;
                  // The form provider depends on the tagged provider, which in turn wraps the
                  // factory built with the still-empty builder.
                  CachedProvider formProvider = CachedProvider.of(new ProviderFactory(root, secondProvider, rootProvider, firstProvider, resourcesDelegate, tagged, 1));
                  // The builder may be given its provider only once; finding a value already set
                  // throws IllegalStateException.
                  if ((CachedProvider)builder.value == null) {
                     builder.value = formProvider;
                     // The form is flagged as cached before being handed to the loader on the main
                     // thread, so the loader can tell it apart from a form it will show at once.
                     LoadedForm form = (LoadedForm)builder.build();
                     form.cached = true;
                     MainThread.handler.post(new app.task2.TaskRunner(13, loader, form));
                  } else {
                     throw new IllegalStateException();
                  }
               }
            }
            break;
         }
         case 3: {
            // Expects first to hold the web view info, second the extras bundle to extend, and
            // third the listener for the initialization call.
            WebViewInfo info = (WebViewInfo)this.first;
            Bundle extras = (Bundle)this.second;
            dl listener = (dl)this.third;
            ServiceDispatcher dispatcher = AdsServices.instance.dispatcher;
            Context context = info.context;
            dispatcher.getClass();
            CookieManager manager = ServiceDispatcher.getCookieManager();
            // When no cookie manager is available, third-party cookies count as not accepted.
            boolean accept = false;
            if (manager != null) {
               accept = manager.acceptThirdPartyCookies(info.webView);
            }
            // The acceptance flag is written into the caller's bundle itself, so the caller also
            // sees the new "accept_3p_cookie" entry.
            extras.putBoolean("accept_3p_cookie", accept);
            RequestBuilder builder = (RequestBuilder)new RequestBuilder(2).withExtras(extras);
            // Initialization runs with the context of the web view info and a request built from
            // the extended extras.
            ServiceAdapter.initialize(context, new RequestParams(builder), listener);
            break;
         }
         case 4: {
            // Keeps results per cookie-acceptance flag: a fresh cached result is delivered at
            // once, otherwise the pair waits in a pending list for that flag.
            SignalCache signalCache = (SignalCache)this.first;
            Object target = this.second;
            Pair pair = (Pair)this.third;
            boolean accept = false;
            // Only a WebView target can report cookie acceptance; any other target, including
            // null, uses the false entry.
            if (target instanceof WebView) {
               Context context = signalCache.context;
               AdsServices.instance.dispatcher.getClass();
               CookieManager manager = ServiceDispatcher.getCookieManager();
               if (manager != null) {
                  accept = manager.acceptThirdPartyCookies((WebView)target);
               }
            }

            HashMap results = signalCache.results;
            // The boxed flag is the map key, so each cache holds at most two entries, one for true
            // and one for false.
            Boolean key = accept;
            CachedSignal cached = (CachedSignal)results.get(key);
            if (cached != null) {
               AdsServices.instance.clock.getClass();
               long now = System.currentTimeMillis();
               // A result is fresh only while its expiry is strictly later than now; at equal
               // times it counts as expired and the pair is queued instead.
               if (cached.expiresAt > now) {
                  // A fresh hit is delivered right away, and the break skips the pending queue, so
                  // the pair is not also added there.
                  signalCache.deliver(cached, pair, true);
                  break;
               }
            }

            // The pending list for this flag is created on first use; later pairs are appended to
            // it in arrival order.
            HashMap pending = signalCache.pending;
            List list = (List)pending.get(key);
            if (list == null) {
               list = new ArrayList();
               pending.put(key, list);
            }

            list.add(pair);
            break;
         }
         case 5: {
            String action = (String)this.second;
            Pair[] pairs = (Pair[])this.third;
            // Expects first to be the reporter, second the action name and third an array of
            // string pairs.
            pd0 reporter = (pd0)this.first;
            reporter.getClass();
            HashMap base = reporter.a;
            // The base map is copied into a new ConcurrentHashMap, so entries added here never
            // reach the base map.
            ConcurrentHashMap params = new ConcurrentHashMap(base);
            if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
               params.put("action", action);
            }

            // Pairs are applied after the action, so a pair with the key "action" overwrites the
            // action name from second.
            for (int i = 0; i < pairs.length; i++) {
               Pair pair = pairs[i];
               String key = (String)pair.first;
               String value = (String)pair.second;
               // Null or empty keys and values are dropped; ConcurrentHashMap rejects nulls, so
               // this check also keeps put from throwing on a null.
               if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                  params.put(key, value);
               }
            }

            reporter.a(params, false);
            break;
         }
         case 6: {
            // Expects first to be a conditional property, second the app metadata and third the
            // service that owns the core.
            AppMetadata metadata = (AppMetadata)this.second;
            MeasurementCore core = ((MeasurementServiceImpl)this.third).core;
            core.ensureReady();
            ConditionalProperty property = (ConditionalProperty)this.first;
            // A null property value means removal, so the same kind handles both set and delete.
            if (property.property.getValue() == null) {
               core.deleteConditionalProperty(property, metadata);
            } else {
               core.setConditionalProperty(property, metadata);
            }
            break;
         }
         case 7: {
            // Expects first to be the event, second the app metadata and third the service; the
            // event may be rewritten once before routing.
            EventParcel event = (EventParcel)this.first;
            AppMetadata metadata = (AppMetadata)this.second;
            MeasurementServiceImpl service = (MeasurementServiceImpl)this.third;
            service.getClass();
            MeasurementCore core = service.core;
            // A "_cmp" event whose "_cis" parameter names one of the two referrer sources is
            // renamed to "_cmpx", keeping its params, origin and timestamp; an event with null or
            // empty params is left as it is.
            if ("_cmp".equals(event.name)) {
               EventParams params = event.params;
               if (params != null) {
                  BaseBundle bundle = params.bundle;
                  if (bundle.size() != 0) {
                     String source = bundle.getString("_cis");
                     if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                        core.logger().debug.logValue(event.toString(), "Event has been filtered ");
                        String origin = event.origin;
                        long timestamp = event.timestamp;
                        event = new EventParcel("_cmpx", params, origin, timestamp);
                     }
                  }
               }
            }

            // The name is read after any rename, so evaluator lookups and logs use "_cmpx" for a
            // filtered event.
            String eventName = event.name;
            ServiceHandler handler = core.handler;
            EventConverter converter = core.converter;
            MeasurementCore.requireReady(handler);

            String packageName = metadata.packageName;
            d0_2 evaluator;
            // An empty package name never has an evaluator, so such events always take the plain
            // path at the end.
            if (TextUtils.isEmpty(packageName)) {
               evaluator = null;
            } else {
               evaluator = (d0_2)handler.evaluators.get(packageName);
            }

            if (evaluator != null) {
               EvaluationResult result = null;
               boolean applied = false;
               // If the evaluation throws, the error is logged and applied stays false, so the
               // event is handled unchanged as if no evaluator had run.
               try {
                  result = evaluator.c;
                  MeasurementCore.requireReady(converter);
                  // Event params are flattened into a parameter map that is passed along with the
                  // name and timestamp for evaluation.
                  HashMap parameterMap = EventConverter.toParameterMap(event.params.toBundle(), true);
                  String mapped = EventNames.lookup(eventName, EventNames.names, EventNames.mappedNames);
                  // The name is translated through the two name tables first; when it has no
                  // mapping the original name is used.
                  String evaluatedName = mapped == null ? eventName : mapped;
                  applied = evaluator.a(new com.google.android.gms.internal.measurement.b_2(evaluatedName, event.timestamp, parameterMap));
               } catch (p0_2 e) {
                  core.logger().error.logValues(metadata.gmpAppId, eventName, "EES error. appId, eventName");
               }

               // When evaluation did not apply, the event, renamed or not, is handled exactly
               // once, as it stands.
               if (!applied) {
                  core.logger().verbose.logValue(eventName, "EES was not applied to event");
                  core.ensureReady();
                  core.handleEvent(event, metadata);
               } else {
                  // If evaluation changed the current copy away from the original, the edited copy
                  // is handled in place of the event; otherwise the event itself is handled.
                  if (!((com.google.android.gms.internal.measurement.b_2)result.current).equals((com.google.android.gms.internal.measurement.b_2)result.original)) {
                     core.logger().verbose.logValue(eventName, "EES edited event");
                     MeasurementCore.requireReady(converter);
                     EventParcel edited = EventConverter.toEventParcel((com.google.android.gms.internal.measurement.b_2)result.current);
                     core.ensureReady();
                     core.handleEvent(edited, metadata);
                  } else {
                     core.ensureReady();
                     core.handleEvent(event, metadata);
                  }

                  // Events the evaluation created are handled after the main one, in list order,
                  // each converted and passed with the same metadata.
                  if (!((ArrayList)result.created).isEmpty()) {
                     ArrayList created = (ArrayList)result.created;
                     int size = created.size();
                     for (int i = 0; i < size; i++) {
                        com.google.android.gms.internal.measurement.b_2 createdEvent = (com.google.android.gms.internal.measurement.b_2)created.get(i);
                        core.logger().verbose.logValue(createdEvent.a, "EES logging created event");
                        MeasurementCore.requireReady(converter);
                        EventParcel parcel = EventConverter.toEventParcel(createdEvent);
                        core.ensureReady();
                        core.handleEvent(parcel, metadata);
                     }
                  }
               }
            } else {
               // With no evaluator for the package the event goes straight to the core.
               core.logger().verbose.logValue(metadata.packageName, "EES not loaded for");
               core.ensureReady();
               core.handleEvent(event, metadata);
            }
            break;
         }
         // Forwards the event with the package name in second, after the core is ready; no
         // evaluator runs on this path.
         case 8:
            ((MeasurementServiceImpl)this.third).core.ensureReady();
            ((MeasurementServiceImpl)this.third).core.handleEventForPackage((EventParcel)this.first, (String)this.second);
            break;
         case 9: {
            // Expects first to be a user attribute, second the app metadata and third the service.
            AppMetadata metadata = (AppMetadata)this.second;
            MeasurementCore core = ((MeasurementServiceImpl)this.third).core;
            core.ensureReady();
            UserAttribute attribute = (UserAttribute)this.first;
            // A null attribute value deletes the user property by name; any other value sets it.
            if (attribute.getValue() == null) {
               core.deleteUserProperty(attribute.name, metadata);
            } else {
               core.setUserProperty(attribute, metadata);
            }
            break;
         }
         case 10: {
            // Applies the outcome of a client batch upload to the queued batch named by the status
            // row id: status 1 deletes the batch, any other status keeps it and raises its retry
            // count.
            MeasurementServiceImpl service = (MeasurementServiceImpl)this.first;
            AppMetadata metadata = (AppMetadata)this.second;
            UploadStatus status = (UploadStatus)this.third;
            MeasurementCore core = service.core;
            core.ensureReady();
            String appId = metadata.packageName;
            // An empty package name fails here, before any database work.
            Checks.checkNotEmpty(appId);
            HashMap backoffs = core.backoffs;
            // The scheduler and store thread checks must pass before any database access, and the
            // core must already be started.
            core.scheduler().checkOnThread();
            core.verifyStarted();
            MeasurementStore store = core.store;
            MeasurementCore.requireReady(store);
            long rowId = status.rowId;
            long signalRowId = status.signalRowId;
            store.checkOnThread();
            store.checkInitialized();

            QueuedBatch batch = null;
            Cursor cursor = null;
            try {
               // At most one row is read, matched by row id; the columns are read below by
               // position, so their order here must match the index order of the reads.
               cursor = store.getDatabase().query("upload_queue",
                     new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"},
                     "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
               // No matching row leaves batch null, which is then logged as a missing batch.
               if (cursor.moveToFirst()) {
                  String batchAppId = cursor.getString(1);
                  Checks.checkNotEmpty(batchAppId);
                  byte[] batchData = cursor.getBlob(2);
                  String uploadUri = cursor.getString(3);
                  String uploadHeaders = cursor.getString(4);
                  int uploadType = cursor.getInt(5);
                  int retryCount = cursor.getInt(6);
                  long creationTimestamp = cursor.getLong(7);
                  long associatedRowId = cursor.getLong(8);
                  long lastUploadTimestamp = cursor.getLong(9);
                  batch = store.newQueuedBatch(batchAppId, rowId, batchData, uploadUri, uploadHeaders, uploadType, retryCount, creationTimestamp, associatedRowId, lastUploadTimestamp);
               }
            } catch (SQLiteException e) {
               // A query failure is logged and leaves batch null, so it is treated like a missing
               // row; the cursor is still closed in finally.
               EventLogger logger = ((AppState)store.state).logger;
               AppState.requireLogger(logger);
               logger.error.logValues(rowId, e, "Error to querying MeasurementBatch from upload_queue. rowId");
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            if (batch == null) {
               core.logger().warning.logValues(appId, rowId, "[sgtm] Queued batch doesn't exist. appId, rowId");
            } else {
               String destination = batch.destination;
               int result = status.status;
               // Status 1 counts as success: the destination leaves backoff and the batch is
               // deleted from the queue.
               if (result == 1) {
                  if (backoffs.containsKey(destination)) {
                     backoffs.remove(destination);
                  }

                  MeasurementStore deleteStore = core.store;
                  MeasurementCore.requireReady(deleteStore);
                  Long boxedRowId = rowId;
                  deleteStore.deleteQueuedBatch(boxedRowId);
                  core.logger().verbose.logValues(appId, boxedRowId, "[sgtm] queued batch deleted after successful client upload. appId, rowId");
                  // A positive signal row id means a linked row is waiting; zero or less means
                  // there is none to update.
                  if (signalRowId > 0L) {
                     MeasurementStore signalStore = core.store;
                     MeasurementCore.requireReady(signalStore);
                     AppState state = (AppState)signalStore.state;
                     signalStore.checkOnThread();
                     signalStore.checkInitialized();
                     Long boxedSignalRowId = signalRowId;
                     // The linked row is changed from upload type 4 to type 1, and its creation
                     // timestamp is reset to now.
                     ContentValues values = new ContentValues();
                     values.put("upload_type", Integer.valueOf(1));
                     Clock clock = state.clock;
                     EventLogger logger = state.logger;
                     clock.getClass();
                     values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                     try {
                        // The update matches row id, app id and upload type 4 together, so a row
                        // already changed or owned by another app is left alone; any count other
                        // than one is only logged.
                        if (signalStore.getDatabase().update("upload_queue", values,
                              "rowid=? AND app_id=? AND upload_type=?",
                              new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1L) {
                           AppState.requireLogger(logger);
                           logger.warning.logValues(appId, boxedSignalRowId, "Google Signal pending batch not updated. appId, rowId");
                        }
                     } catch (SQLiteException e) {
                        AppState.requireLogger(logger);
                        logger.error.logFormatted("Failed to update google Signal pending batch. appid, rowId", appId, signalRowId, e);
                        // After logging, the SQLite error is rethrown, so the notify step below is
                        // skipped.
                        throw e;
                     }

                     core.logger().verbose.logValues(appId, signalRowId, "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                     // Pending data is announced for the app only after the linked row was
                     // updated.
                     core.notifyPendingData(appId);
                  }
               } else {
                  // Status 3 puts the destination into backoff; other non-success statuses only
                  // raise the retry count.
                  if (result == 3) {
                     Backoff backoff = (Backoff)backoffs.get(destination);
                     // The first failure creates a backoff for the destination; each later failure
                     // raises the attempt count and recomputes the next retry time.
                     if (backoff == null) {
                        backoff = new Backoff(core);
                        backoffs.put(destination, backoff);
                     } else {
                        backoff.attempts++;
                        backoff.nextRetryAt = backoff.computeNextRetry();
                     }

                     core.clock().getClass();
                     long now = System.currentTimeMillis();
                     // The wait is logged in whole seconds; for example, a next retry 45,500 ms
                     // after now is logged as 45.
                     long waitMillis = backoff.nextRetryAt - now;
                     core.logger().verbose.logFormatted("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, waitMillis / 1000L);
                  }

                  MeasurementStore retryStore = core.store;
                  MeasurementCore.requireReady(retryStore);
                  Long boxedRowId = status.rowId;
                  // Every non-success status raises the batch's retry count, whether or not
                  // backoff was set.
                  retryStore.incrementRetryCount(boxedRowId);
                  core.logger().verbose.logValues(appId, boxedRowId, "[sgtm] increased batch retry count after failed client upload. appId, rowId");
               }
            }
            break;
         }
         case 11: {
            // Expects first to be the reference a caller waits on, second the app metadata and
            // third the client; the result reaches the caller through the reference.
            AtomicReference reference = (AtomicReference)this.first;
            // Holding the reference's monitor is needed for the notify in finally, and it keeps
            // the waiting thread from reading before the result is set.
            synchronized (reference) {
               try {
                  ServiceClient client = (ServiceClient)this.third;
                  AppState app = (AppState)client.state;
                  PersistedState persisted = app.persistedState;
                  AppState.requireInitialized(persisted);
                  // Without analytics storage consent, the id is cleared from both the identity
                  // cache and persisted state, and null is returned.
                  if (!persisted.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                     EventLogger logger = app.logger;
                     AppState.requireLogger(logger);
                     logger.info.log("Analytics storage consent denied; will not get app instance id");
                     IdentityService identity = ((AppState)client.state).identity;
                     AppState.requireActive(identity);
                     identity.cachedAppInstanceId.set(null);
                     PersistedState stored = app.persistedState;
                     AppState.requireInitialized(stored);
                     stored.appInstanceId.set(null);
                     reference.set(null);
                  } else {
                     MeasurementService service = client.service;
                     // A disconnected service leaves the reference unchanged and only logs an
                     // error.
                     if (service != null) {
                        // A non-null id is copied into both the identity cache and persisted
                        // state; a null id is still stored in the reference but cached nowhere.
                        reference.set(service.getAppInstanceId((AppMetadata)this.second));
                        String id = (String)reference.get();
                        if (id != null) {
                           IdentityService identity = ((AppState)client.state).identity;
                           AppState.requireActive(identity);
                           identity.cachedAppInstanceId.set(id);
                           PersistedState stored = app.persistedState;
                           AppState.requireInitialized(stored);
                           stored.appInstanceId.set(id);
                        }

                        // Called only after a completed service call, not on the consent or error
                        // paths.
                        client.afterServiceCall();
                     } else {
                        EventLogger logger = app.logger;
                        AppState.requireLogger(logger);
                        logger.error.log("Failed to get app instance id");
                     }
                  }
               } catch (RemoteException e) {
                  // A remote failure is logged, and the waiting thread is still woken by finally
                  // with whatever the reference holds.
                  EventLogger logger = ((AppState)((ServiceClient)this.third).state).logger;
                  AppState.requireLogger(logger);
                  logger.error.logValue(e, "Failed to get app instance id");
               } finally {
                  // Wake the thread waiting on the reference for the result.
                  reference.notify();
               }
            }
            break;
         }
         case 12: {
            l0_2 receiver = (l0_2)this.second;
            ServiceClient client = (ServiceClient)this.third;

            // Same flow as kind 11 with the metadata in first, but the id goes back through the
            // reporter to the receiver in second instead of a shared reference.
            String id = null;
            try {
               AppState app = (AppState)client.state;
               PersistedState persisted = app.persistedState;
               EventLogger logger = app.logger;
               AppState.requireInitialized(persisted);
               // Consent denial clears the cached and persisted id and leaves id null for the
               // reply.
               if (!persisted.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                  AppState.requireLogger(logger);
                  logger.info.log("Analytics storage consent denied; will not get app instance id");
                  IdentityService identity = app.identity;
                  AppState.requireActive(identity);
                  identity.cachedAppInstanceId.set(null);
                  AppState.requireInitialized(persisted);
                  persisted.appInstanceId.set(null);
               } else {
                  MeasurementService service = client.service;
                  if (service != null) {
                     id = service.getAppInstanceId((AppMetadata)this.first);
                     if (id != null) {
                        IdentityService identity = app.identity;
                        AppState.requireActive(identity);
                        identity.cachedAppInstanceId.set(id);
                        AppState.requireInitialized(persisted);
                        persisted.appInstanceId.set(id);
                     }

                     // Called only after the remote call returned, not on the denial or disconnect
                     // paths.
                     client.afterServiceCall();
                  } else {
                     AppState.requireLogger(logger);
                     logger.error.log("Failed to get app instance id");
                  }
               }
            } catch (RemoteException e) {
               EventLogger logger = ((AppState)client.state).logger;
               AppState.requireLogger(logger);
               logger.error.logValue(e, "Failed to get app instance id");
            } finally {
               // Sent in finally, so the receiver always gets one reply: the id, or null after
               // denial, disconnection or a remote failure.
               ResultReporter reporter = ((AppState)client.state).reporter;
               AppState.requireInitialized(reporter);
               reporter.sendResult(id, receiver);
            }
            break;
         }
         case 13: {
            // Expects first to be the client, second the app metadata and third the upload status
            // to forward to the remote service.
            ServiceClient client = (ServiceClient)this.first;
            AppMetadata metadata = (AppMetadata)this.second;
            UploadStatus status = (UploadStatus)this.third;

            AppState app = (AppState)client.state;
            MeasurementService service = client.service;
            // With no connected service the status is dropped after a log line; it is not kept for
            // a retry.
            if (service == null) {
               EventLogger logger = app.logger;
               AppState.requireLogger(logger);
               logger.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
               break;
            }

            try {
               // A remote failure is logged with the row id, and afterServiceCall is then skipped.
               service.updateUploadStatus(metadata, status);
               client.afterServiceCall();
            } catch (RemoteException e) {
               EventLogger logger = app.logger;
               AppState.requireLogger(logger);
               logger.error.logValues(status.rowId, e, "[sgtm] Failed to update batch upload status, rowId, exception");
            }
            break;
         }
         case 14: {
            // Expects first to be the adapter whose target is the job service, second the logger
            // and third the job parameters to finish.
            ServiceAdapter adapter = (ServiceAdapter)this.first;
            EventLogger logger = (EventLogger)this.second;
            JobParameters params = (JobParameters)this.third;
            adapter.getClass();
            logger.verbose.log("AppMeasurementJobService processed last upload request.");
            ((JobServiceCallback)((Service)adapter.target)).onJobFinished(params);
            break;
         }
         case 15: {
            // Expects first to be a context, second the request params and third the callback;
            // only the data inside the params is passed on.
            RequestData data = ((RequestParams)this.second).data;
            QueryCallback callback = (QueryCallback)this.third;
            new lt(0, (Context)this.first, data).j(callback);
            break;
         }
         // Any kind other than 0 through 15 lands here; it expects first to be the holder, second
         // a name and third a map of parameters.
         default: {
            i0_2 holder = (i0_2)this.first;
            String name = (String)this.second;
            HashMap params = (HashMap)this.third;
            sp listener = (iz)holder.u;
            // A holder with no listener set means the call is skipped without any log.
            if (listener != null) {
               listener.a(name, params);
            }
            break;
         }
      }
   }

   /**
    * Stores the arguments in the slot order they are passed; the caller must use the order that
    * kind reads.
    */
   public TaskRunner(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Argument order differs from the other constructor: the first parameter goes into third, and
    * the source goes into first.
    */
   public TaskRunner(Object third, Source source, Object second, int kind) {
      this.kind = kind;
      this.first = source;
      this.second = second;
      this.third = third;
   }

   /**
    * Always builds kind 11, so the metadata lands in second as that branch expects.
    */
   public TaskRunner(ServiceClient client, AtomicReference atomicReference, AppMetadata metadata) {
      this.kind = 11;
      this.first = atomicReference;
      this.second = metadata;
      // A null client fails here at construction rather than later, inside the synchronized block
      // on another thread.
      Objects.requireNonNull(client);
      this.third = client;
   }
}
