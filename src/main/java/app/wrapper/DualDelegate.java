/*
 * Two-object adapter whose behavior is picked by `kind` and which acts as a component factory, a
 * state listener and a future resolver. As a factory, kind 0 reads a platform string from the
 * `Context` in the search parameters and wraps it with a name in a `ServiceLocator`; any other
 * kind runs a wrapped provider's factory inside a trace section. As a listener it forwards each
 * event to both held listeners. As a resolver it hands a block to an executor and returns at once.
 */
package app.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import app.ads.SearchParams;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentFactory;
import components.ComponentSpec;

import functions.Thunk;

import futures.CancellationHook;
import futures.Completer;
import futures.Resolver;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import platform.InfoOptions;

import results.Done;

import states.StateEvent;
import states.StateListener;

import work.DirectExecutor;
import work.ExecutionTask;
import work.FlagSetter;

public final class DualDelegate implements ComponentFactory, Resolver, StateListener {

    /**
     * Selects the branch in `createComponent`. It also decides which types `first` and `second`
     * must have, because each method casts them without checking.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DualDelegate(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch(StateEvent event) {
        // Both objects must implement `StateListener`. The first listener gets the event before
        // the second, and if the first throws, the second is never called.
        StateListener firstListener = (StateListener) this.first;
        StateListener secondListener = (StateListener) this.second;
        firstListener.dispatch(event);
        secondListener.dispatch(event);
    }

    @Override
    public Object createComponent(SearchParams searchParams) {
        switch (this.kind) {
            case 0:
                String name = (String) this.first;
                InfoOptions options = (InfoOptions) this.second;
                Context context = (Context) searchParams.get(Context.class);
                String platformName;
                // The platform string is chosen by `options.kind`. Kinds 5 and 6 give the target
                // and minimum SDK levels, kind 7 gives a device form name, and any other kind uses
                // the installer package.
                switch (options.kind) {
                    case 5:
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // If there is no `ApplicationInfo`, the value is the empty string, not
                        // null.
                        platformName = appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
                        break;
                    case 6:
                        ApplicationInfo appInfo2 = context.getApplicationInfo();
                        platformName = appInfo2 != null ? String.valueOf(appInfo2.minSdkVersion) : "";
                        break;
                    case 7:
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            platformName = "tv";
                            break;
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            platformName = "watch";
                            break;
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            platformName = "auto";
                            break;
                        } else if (sdkInt < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            platformName = "";
                            break;
                        } else {
                            platformName = "embedded";
                            break;
                        }
                    default:
                        String installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // If no installer is recorded, the value is the empty string.
                        platformName = installerPackage != null ? FirebaseCommonRegistrar.a(installerPackage) : "";
                        break;
                }
                return new ServiceLocator(name, platformName);
            default:
                String name2 = (String) this.first;
                ComponentSpec provider = (ComponentSpec) this.second;
                try {
                    // The `finally` ends the trace section even when the factory throws, so begin
                    // and end calls stay paired.
                    Trace.beginSection(name2);
                    return provider.factory.createComponent(searchParams);
                } finally {
                    Trace.endSection();
                }
        }
    }

    @Override
    public Object run(Completer completer) {
        Executor executor = (Executor) this.first;
        Thunk block = (Thunk) this.second;
        // `listener` and `task` share one flag, which links the cancellation path with the task
        // that runs on `executor`.
        AtomicBoolean invoked = new AtomicBoolean(false);
        FlagSetter listener = new FlagSetter(invoked, 1);
        CancellationHook cancellation = completer.cancellation;
        // A completer without a cancellation hook skips registration, and the task is still
        // submitted.
        if (cancellation != null) {
            cancellation.addListener(listener, DirectExecutor.INSTANCE);
        }
        executor.execute(new ExecutionTask(invoked, completer, block, 1));
        // Returns right away, before `executor` has run the task.
        return Done.INSTANCE;
    }
}
