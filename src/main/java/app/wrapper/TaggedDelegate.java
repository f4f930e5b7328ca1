/*
 * Multi-purpose adapter in which one class implements many callback interfaces and each instance
 * serves just one role, picked by `kind` and held in `target`. Roles seen here include managing
 * sync listens on a connection, wrapping `ContentInfo`, delivering fragment activity results,
 * storing consent sources in an `EnumMap`, updating a versioned `AtomicState`, finding the emoji
 * font provider and reporting the outcome of a webview setup. Constructors either take the target
 * or build it from `kind`. Methods cast `target` to the type their role expects, so calling a
 * method that does not match the instance's role throws `ClassCastException`.
 */
package app.wrapper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.Window;

import androidx.datastore.preferences.protobuf.k1_2;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import actionbar.ToolbarBar;

import adcore.AdCore;

import com.google.android.gms.internal.ads.AdLog;

import admedia.MediaHolder;

import app.ads.AdConfig;
import app.analytics.ConsentSource;
import app.analytics.ConsentType;
import app.db.Database;
import app.db.DatabaseOpener;

import cache.CacheBuilders;
import cache.MemoryCache;

import callbacks.ObjectCallback;

import checks.NullChecks;

import com.google.android.gms.internal.ads.aa1;
import com.google.android.gms.internal.ads.an;
import com.google.android.gms.internal.ads.b81;
import com.google.android.gms.internal.ads.na;
import com.google.android.gms.internal.ads.nk;
import com.google.android.gms.internal.ads.oa;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.s80;
import com.google.android.gms.internal.ads.so1;
import com.google.android.gms.internal.ads.vu0;
import com.google.android.gms.internal.ads.ww0;
import com.google.android.gms.internal.ads.xw;

import common.MultiHelper;

import connection.Connection;
import connection.ConnectionDelegate;
import connection.ListenQuery;
import connection.OutstandingListen;

import content.ContentInfoWrapper;

import database.OpenHelper;

import emoji.SignatureHelper;

import errors.InitializationException;

import flow.AtomicState;

import flowinternal.Symbols;

import flush.FlushListener;

import fonts.FontQuery;

import inject.AppContextHolder;
import inject.AppContextProvider;
import inject.Binding;
import inject.Link;
import inject.ValueConsumer;
import inject.ValueProvider;

import inputcontent.InputContentImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import logging.Log;

import menu.ActionMenu;
import menu.MenuCallback;
import menu.MenuEntry;

import metrics.RateSource;

import nodes.TreeNode;

import profiles.Diagnostics;
import profiles.DiagnosticsCallback;

import query.QueryEntry;
import query.QueryTarget;

import result.ResultCallback;
import result.ResultData;

import signals.SignalGenerator;
import signals.StringPreference;

import sqlite.DatabaseAdapter;

import store.ClosedState;
import store.DataState;
import store.ErrorState;
import store.State;
import store.UninitializedState;

import support.ListenCompletion;
import support.Symbol;

import sync.ListenProvider;
import sync.LongPreferenceRequest;
import sync.Path;
import sync.SyncContext;
import sync.ValueListener;
import sync.WriteResult;

import tasks.TaskSink;

import tree.TreeVisitor;

import util.Checks;

public final class TaggedDelegate implements na, ResultCallback, DiagnosticsCallback, ConnectionDelegate, ContentInfoWrapper, ValueProvider, ValueConsumer, FlushListener, TreeVisitor, ListenProvider, DatabaseOpener, b81, MenuCallback {

    /**
     * Chooses the branch in `finishTransaction`, `r`, `v`, `toString` and `resolve`. The typed
     * constructors fix it: 8 for the cache, 11 for `ContentInfo`, 20 for input content, 23 for the
     * open helper and 29 for consent maps.
     */
    public final int kind;
    public static volatile TaggedDelegate instance;
    /**
     * Holds the role's object and is cast on each use. It stays null for kind 2.
     */
    public Object target;

    /**
     * Registers a listen on the `SyncContext`'s connection, keyed by the query's path segments and
     * parameter map. The optional request supplies a tag.
     */
    @Override
    public void addListener(QueryTarget query, LongPreferenceRequest request, ValueListener valueListener, ValueListener completion) {
        Connection repo = ((SyncContext) this.target).connection;
        ArrayList pathSegments = query.path.toSegments();
        HashMap tags = query.params.toMap();
        Long tag = request != null ? Long.valueOf(request.value) : null;
        ListenCompletion wrapper = new ListenCompletion(17, this, completion);
        HashMap listens = repo.listens;
        ListenQuery key = new ListenQuery(pathSegments, tags);
        MultiHelper logger = repo.logger;
        if (logger.isLoggable()) {
            logger.log("Listening on " + key, null);
        }
        // Each key may be listened to only once, and a repeat call fails the hard assertion before
        // anything is stored.
        Checks.hardAssert(!listens.containsKey(key), "listen() called twice for same QuerySpec.");
        if (logger.isLoggable()) {
            logger.log("Adding listen query: " + key, null);
        }
        OutstandingListen listen = new OutstandingListen(wrapper, key, tag, valueListener);
        listens.put(key, listen);
        // The listen is stored even while disconnected, and is only sent now if a connection
        // exists.
        if (repo.isConnected()) {
            repo.sendListen(listen);
        }
        // Runs after both adding and sending, whatever the connection state.
        repo.checkIdle();
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void deliverActivityResult(Object result) {
        ResultData resultData = (ResultData) result;
        c0_2 manager = (c0_2) this.target;
        // Takes the oldest pending launch from the queue. An empty queue means no launch is
        // outstanding, so the result is only logged and then dropped.
        z_2 pending = (z_2) manager.C.pollFirst();
        if (pending == null) {
            Log.d("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = pending.r;
        int requestCode = pending.s;
        androidx.fragment.app.l_2 fragment = manager.c_3.u(who);
        // The result is dropped with a log line when the key held by the pending entry matches no
        // fragment. Otherwise the request code, result code and data are passed to the fragment.
        if (fragment == null) {
            Log.d("FragmentManager", "Activity result delivered for unknown Fragment " + who);
        } else {
            fragment.o(requestCode, resultData.resultCode, resultData.data);
        }
    }

    /**
     * Reverses `addListener` by building the same key from path segments and parameters and then
     * removing the stored listen.
     */
    @Override
    public void removeListener(QueryTarget query) {
        Connection repo = ((SyncContext) this.target).connection;
        ArrayList pathSegments = query.path.toSegments();
        HashMap tags = query.params.toMap();
        repo.getClass();
        ListenQuery key = new ListenQuery(pathSegments, tags);
        MultiHelper logger = repo.logger;
        if (logger.isLoggable()) {
            logger.log("unlistening on " + key, null);
        }
        OutstandingListen listen = repo.removeListen(key);
        if (listen != null) {
            ListenQuery listenQuery = listen.query;
            // An unlisten request is sent only if a listen was stored and the connection is up.
            if (repo.isConnected()) {
                HashMap request = new HashMap();
                request.put("p", Checks.pathToString(listenQuery.pathSegments));
                Long tag = listen.tag;
                // Query parameters and tag are sent only for tagged listens. Untagged listens send
                // just the path.
                if (tag != null) {
                    request.put("q", listenQuery.queryParams);
                    request.put("t", tag);
                }
                repo.sendRequest("n", false, request, null);
            }
        }
        repo.checkIdle();
    }

    @Override
    public void g(oa adEvent) {
        ((xw) this.target).c(adEvent);
    }

    @Override
    public boolean onMenuItemSelected(ActionMenu menu, MenuEntry item) {
        return false;
    }

    @Override
    public void setValue(Binding value) {
        AtomicReference ref = (AtomicReference) this.target;
        ref.set(value);
    }

    @Override
    public void logCompressedProfile() {
        Log.log("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onPanelClosed(ActionMenu menu) {
        ToolbarBar actionBar = (ToolbarBar) this.target;
        Window.Callback callback = actionBar.windowCallback;
        boolean overflowShowing = actionBar.decorToolbar.toolbarView.isOverflowMenuShowing();
        // If the overflow menu is showing, the window callback is told the panel closed. Otherwise
        // the options panel is prepared, and the menu counts as opened only when preparation
        // returns true.
        if (overflowShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    /**
     * The code goes first to the shared `Diagnostics` callback and then becomes the receiver's
     * result code.
     */
    @Override
    public void setResult(int code, Object data) {
        Diagnostics.callback.setResult(code, data);
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void flush() {
        ((TaskSink) this.target).accept(null);
    }

    /**
     * `fileName` is only checked for null, because the database always comes from the wrapped open
     * helper.
     */
    @Override
    public Database open(String fileName) {
        NullChecks.checkNotNull(fileName, "fileName");
        return new DatabaseAdapter(((OpenHelper) this.target).getDatabase());
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    /**
     * Called with a path and a value. For kind 17 it records the snapshot into a map; for other
     * kinds it ends listens for a write result.
     */
    @Override
    public Object finishTransaction(Path path, Object obj, Object obj2) {
        switch (this.kind) {
            case 17:
                TreeNode snapshot = (TreeNode) obj;
                Void unused = (Void) obj2;
                HashMap map = (HashMap) this.target;
                int start = path.start;
                String pathKey;
                // Builds the map key by joining the segments from `start` to `end` with "/" and no
                // leading slash. For example, segments [a, b, c] with start 1 and end 3 give
                // "b/c", and an empty path gives "/".
                if (path.isEmpty()) {
                    pathKey = "/";
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = start; i < path.end; i++) {
                        if (i > start) {
                            builder.append("/");
                        }
                        builder.append(path.segments[i].key);
                    }
                    pathKey = builder.toString();
                }
                map.put(pathKey, snapshot.getValue(true));
                return null;
            default:
                WriteResult writeResult = (WriteResult) obj;
                Void unused2 = (Void) obj2;
                vu0 router = (vu0) this.target;
                ListenProvider repo = (ListenProvider) router.w;
                // When the path is empty or the result is incomplete, every entry's listen is
                // removed. Otherwise only the primary entry's listen is removed.
                if (path.isEmpty() || !writeResult.isComplete()) {
                    List commandResults = writeResult.getEntries();
                    int size = commandResults.size();
                    for (int i = 0; i < size; i++) {
                        QueryTarget entryPath = vu0.g(((QueryEntry) commandResults.get(i)).target);
                        router.h(((QueryEntry) commandResults.get(i)).target);
                        repo.removeListener(entryPath);
                    }
                } else {
                    QueryTarget ackTarget = writeResult.getPrimary().target;
                    QueryTarget primaryPath = vu0.g(ackTarget);
                    router.h(ackTarget);
                    repo.removeListener(primaryPath);
                }
                return null;
        }
    }

    /**
     * Success callback. For kind 24 it reports webview setup for signal collection; for other
     * kinds it passes the value to the holder while synchronized on it.
     */
    @Override
    public void r(Object value) {
        switch (this.kind) {
            case 24:
                StringPreference initResult = (StringPreference) value;
                AdLog.info("Initialized webview successfully for SDKCore.");
                nk key = rk.Va;
                AdConfig config = AdConfig.instance;
                // Reporting and setting the initialized flag happen only while the `rk.Va` flag is
                // on, so with the flag off, success leaves `initialized` false.
                if (((Boolean) config.flags.get(key)).booleanValue()) {
                    SignalGenerator generator = (SignalGenerator) this.target;
                    // `sgi_rn` carries the current attempt count, so it shows how many retries
                    // came before this success.
                    Pair[] params = new Pair[5];
                    params[0] = new Pair("se", "query_g");
                    params[1] = new Pair("ad_format", "BANNER");
                    params[2] = new Pair("rtype", Integer.toString(6));
                    params[3] = new Pair("scar", "true");
                    params[4] = new Pair("sgi_rn", Integer.toString(generator.attempts.get()));
                    RateSource.report(generator.context, "sgs", params);
                    generator.initialized.set(true);
                }
                return;
            default:
                so1 holder = (s80) this.target;
                StringPreference preference = (StringPreference) value;
                synchronized (holder) {
                    holder.B1(new ww0(19, preference));
                }
                return;
        }
    }

    /**
     * Reads the current state from the `AtomicState` built for kind 28. The value is cast
     * directly, so this method expects a `State` to be stored.
     */
    public State getState() {
        return (State) ((AtomicState) this.target).getValue();
    }

    public void flushPending() {
        ((androidx.fragment.app.p_2) this.target).v.I();
    }

    /**
     * Kind 11 shows the wrapped `ContentInfo`, and kind 29 encodes the consent map. Every other
     * kind uses `Object.toString`.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            case 29:
                // The string is "1" followed by one code per `ConsentType`, in declaration order.
                // A type missing from the map adds `UNSET`'s code, so the length is always one
                // more than the number of types.
                StringBuilder builder = new StringBuilder("1");
                ConsentType[] values = ConsentType.values();
                int length = values.length;
                for (int i = 0; i < length; i++) {
                    ConsentSource value = (ConsentSource) ((EnumMap) this.target).get(values[i]);
                    if (value == null) {
                        value = ConsentSource.UNSET;
                    }
                    builder.append(value.code);
                }
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Resolves a `FontQuery` for the emoji font from the first content provider answering the
     * load-emoji-font intent. It returns null if no provider qualifies or if its package cannot be
     * found.
     */
    public FontQuery loadEmojiFontProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        k1_2.b(packageManager, "Package manager required to locate emoji font provider");
        SignatureHelper helper = (SignatureHelper) this.target;
        helper.getClass();
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ResolveInfo info = it.next();
            ProviderInfo current = info.providerInfo;
            // only system-installed providers are accepted
            if (current != null && current.applicationInfo != null && (current.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = current;
                break;
            }
        }
        if (providerInfo == null) {
            return null;
        }
        try {
            String authority = providerInfo.authority;
            String packageName = providerInfo.packageName;
            Signature[] signs = helper.getSignatures(packageManager, packageName);
            ArrayList<byte[]> signatures = new ArrayList<>();
            for (Signature sig : signs) {
                signatures.add(sig.toByteArray());
            }
            // All of the provider's signatures go into one inner list, forming a single
            // certificate set for the query.
            List<List<byte[]>> wrappedSignatures = Collections.singletonList(signatures);
            return new FontQuery(authority, packageName, "emojicompat-emoji-font", wrappedSignatures);
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            return null;
        }
    }

    /**
     * Failure callback. For kind 24 it reports the failure and may retry webview setup; for other
     * kinds it passes the message to the holder while synchronized on it.
     */
    @Override
    public void v(Throwable th) {
        switch (this.kind) {
            case 24:
                AdCore.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
                SignalGenerator generator = (SignalGenerator) this.target;
                Pair[] params = {new Pair("sgf_reason", th.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(generator.attempts.get()))};
                RateSource.report(generator.context, "sgf", params);
                AdLog.warn("Failed to initialize webview for loading SDKCore. ", th);
                nk key = rk.Va;
                AdConfig config = AdConfig.instance;
                // Retries only while the flag is on and setup has not succeeded. `getAndIncrement`
                // runs only when both earlier checks pass. With a limit of 3, attempts 0, 1 and 2
                // retry, then 3 stops, leaving the counter at 4.
                if (((Boolean) config.flags.get(key)).booleanValue() && !generator.initialized.get() && generator.attempts.getAndIncrement() < ((Integer) config.flags.get(rk.Wa)).intValue()) {
                    generator.initializeWebView();
                    return;
                }
                return;
            default:
                so1 holder = (s80) this.target;
                String message = th.getMessage();
                synchronized (holder) {
                    holder.B1(new aa1(message, 6));
                }
                return;
        }
    }

    /**
     * Compare-and-set loop that retries until no other writer changed the state between the read
     * and the swap.
     */
    public void setState(State newState) {
        NullChecks.checkNotNull(newState, "newState");
        AtomicState state = (AtomicState) this.target;
        Object current;
        Object next;
        do {
            current = state.getValue();
            State currentState = (State) current;
            next = currentState;
            // Closed and uninitialized states are always replaced. A data state is replaced only
            // by a strictly higher version, so version 2 over version 2 keeps the current state,
            // and an error state is kept as it is.
            if (!(next instanceof ClosedState) && !NullChecks.areEqual(next, UninitializedState.INSTANCE)) {
                if (next instanceof DataState) {
                    if (newState.version > currentState.version) {
                        next = newState;
                    }
                } else if (!(next instanceof ErrorState)) {
                    // Any other current state type is rejected.
                    throw new InitializationException();
                }
            } else {
                next = newState;
            }
            // Null values are mapped to the `NULL` symbol before the swap, so the comparison
            // matches how the `AtomicState` stores null.
            Symbol nullValue = Symbols.NULL;
            if (current == null) {
                current = nullValue;
            }
            if (next == null) {
                next = nullValue;
            }
        } while (!state.compareAndSet(current, next));
    }

    /**
     * Clears media content on the holder's delegate. It does nothing when there is no delegate and
     * logs instead of throwing on a `RemoteException`.
     */
    public void resetMediaContent() {
        MediaHolder holder = (MediaHolder) this.target;
        an mediaContentDelegate = holder.delegate;
        if (mediaContentDelegate == null) {
            return;
        }
        try {
            mediaContentDelegate.O3(null);
        } catch (RemoteException e) {
            AdLog.warn("Unable to call setMediaContent on delegate", e);
        }
    }

    public void putResultCode(ConsentType type, int sourceCode) {
        ConsentSource result;
        // Maps codes to sources: -30 gives `TCF`, -20 and 0 give `API`, -10 gives `MANIFEST`, 30
        // gives `INITIALIZATION`, and any other code gives `UNSET`.
        if (sourceCode == -30) {
            result = ConsentSource.TCF;
        } else if (sourceCode == -20) {
            result = ConsentSource.API;
        } else if (sourceCode != -10) {
            result = sourceCode != 0 ? sourceCode != 30 ? ConsentSource.UNSET : ConsentSource.INITIALIZATION : ConsentSource.API;
        } else {
            result = ConsentSource.MANIFEST;
        }
        ((EnumMap) this.target).put(type, result);
    }

    /**
     * Stores the source directly and replaces any earlier entry for that type.
     */
    public void putValue(ConsentType key, ConsentSource value) {
        ((EnumMap) this.target).put(key, value);
    }

    public TaggedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * From API 25 the platform-backed implementation is used. Earlier versions fall back to a
     * helper built from the same three values.
     */
    public TaggedDelegate(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 20;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new InputContentImpl(contentUri, clipDescription, linkUri);
        } else {
            this.target = new MultiHelper(contentUri, clipDescription, linkUri, 12);
        }
    }

    public TaggedDelegate(EnumMap source) {
        this.kind = 29;
        // The entries go into a new map, so later puts and `toString` read this instance's copy
        // rather than `source`.
        EnumMap map = new EnumMap(ConsentType.class);
        this.target = map;
        map.putAll(source);
    }

    /**
     * Supplies a value for the inject graph. Kinds 12, 13 and 15 build wrappers, and any other
     * kind returns `target` itself.
     */
    @Override
    public Object resolve() {
        switch (this.kind) {
            case 12:
                Link link = (Link) this.target;
                return new ObjectCallback(12, (Link) link.parent);
            case 13:
                // Kind 13 expects `target` to be another `TaggedDelegate` whose own target is the
                // `Application`.
                Application application = (Application) ((TaggedDelegate) this.target).target;
                return new AppContextProvider(application);
            case 15:
                ValueProvider provider = (ValueProvider) this.target;
                // The wrapped provider is resolved on every call, so each call builds a new
                // holder.
                Application providedApplication = (Application) provider.resolve();
                return new AppContextHolder(providedApplication);
            default:
                return this.target;
        }
    }

    /**
     * Builds the target from `kind` alone. Kind 2 leaves it null, 28 starts the state as
     * uninitialized for `setState`, 29 starts an empty consent map, and any kind not listed gets a
     * `HashSet`.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                return;
            case 3:
                // The helper type depends on whether the device runs API 28 or later.
                this.target = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.c_2(4) : new SignatureHelper(4);
                return;
            case 7:
                this.target = new Handler(Looper.getMainLooper());
                return;
            case 28:
                this.target = new AtomicState(UninitializedState.INSTANCE);
                return;
            case 29:
                this.target = new EnumMap<>(ConsentType.class);
                return;
            default:
                this.target = new HashSet<>();
                return;
        }
    }

    /**
     * Fails fast on a null helper, because `open` uses it without checking.
     */
    public TaggedDelegate(OpenHelper delegate) {
        this.kind = 23;
        NullChecks.checkNotNull(delegate, "openHelper");
        this.target = delegate;
    }

    public TaggedDelegate(Context context) {
        this.kind = 8;
        // read so that CacheBuilders is initialized before the cache is built
        StringBuilder builder = CacheBuilders.builder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Apps that request a large heap size the cache from the large memory class.
        int heapClass = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        // The cache gets one seventh of the heap class, converted from megabytes to bytes in
        // `long` arithmetic. For example, a 256 MB class gives 268435456 / 7 = 38347922 bytes.
        int maxSize = (int) ((((long) heapClass) * 1048576) / 7);
        this.target = new MemoryCache(maxSize);
    }

    public TaggedDelegate(ContentInfo contentInfo) {
        this.kind = 11;
        // `getClass()` throws on a null argument, so a null `ContentInfo` is rejected here rather
        // than at first use.
        contentInfo.getClass();
        this.target = contentInfo;
    }
}
