/*
 * Bundles many unrelated small interface implementations into one class, and the int type chosen
 * at construction picks the behaviour where it matters. Only resolveFlag and selectLoaderVersion
 * read type; every other method behaves the same for all instances. The static DISPATCH_ instances
 * are presets for resolveFlag's flag branches. accept makes a synchronous Binder call to the app
 * set service and hands the answer back through a callback. The rest are logging hooks,
 * fixed-value or no-op defaults, and static helpers for paths, cookies and threads.
 */
package app.support;

import com.google.android.gms.internal.ads.AdLog;

import adservices.AdServices;

import adsupport.AdUtilities;
import adsupport.FormLoadError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import androidx.fragment.app.e0_2;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.q0_2;

import appset.AppSetCallback;
import appset.AppSetClient;
import appset.AppSetOptions;
import appset.AppSetParcelables;
import appset.AppSetServiceProxy;

import cache.PreferenceCache;

import com.google.android.gms.internal.ads.eh0;
import com.google.android.gms.internal.ads.ji;
import com.google.android.gms.internal.ads.sz;
import com.google.android.gms.internal.ads.zz;
import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.h7_2;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.q8;
import com.google.android.gms.internal.measurement.x8;
import com.google.android.gms.internal.measurement.y8;
import com.google.android.gms.internal.measurement.z7_2;
import com.google.android.gms.internal.measurement.z8;

import feedback.FeedbackListener;

import filters.FilterItem;
import filters.ItemFilter;

import flags.FlagRegistry;
import flags.FlagSource;

import java.util.List;

import loader.LoaderSelection;
import loader.LoaderVersionPolicy;
import loader.VersionSource;

import parcels.ParcelWriter;

import pathio.ByteSequence;
import pathio.FilePath;

import pathutil.IntPreferenceRequest;
import pathutil.PathSeparators;

import platform.PlatformCallback;
import platform.PlatformHandler;

import profile.InstallDiagnostics;

import provision.Checks;
import provision.DefaultValues;
import provision.SuppliedValue;
import provision.ValueSpec;
import provision.ValueSupplier;

import remote.RemoteInvocation;

import scroll.ScrollFeedback;

import tasks.TaskCompletion;

import textspans.CompressedText;

import textutil.TextMatching;

import timing.TimeSource;

public class ServiceDispatcher implements ServiceLocator, LoaderVersionPolicy, q0_2, RemoteInvocation, InstallDiagnostics, ScrollFeedback, PreferenceCache, TimeSource, ValueSupplier, ItemFilter, PlatformHandler, FeedbackListener, PlatformCallback, FlagSource {

	/**
	 * Starts null; being volatile, a write made on one thread is seen by readers on other threads.
	 */
	public static volatile ServiceDispatcher sInstance = null;
	/**
	 * Types 22 to 28 each match a case in resolveFlag; 29 has no case of its own, so DISPATCH_29
	 * takes the default branch.
	 */
	public static final ServiceDispatcher DISPATCH_22 = new ServiceDispatcher(22);
	public static final ServiceDispatcher DISPATCH_23 = new ServiceDispatcher(23);
	public static final ServiceDispatcher DISPATCH_24 = new ServiceDispatcher(24);
	public static final ServiceDispatcher DISPATCH_25 = new ServiceDispatcher(25);
	public static final ServiceDispatcher DISPATCH_26 = new ServiceDispatcher(26);
	public static final ServiceDispatcher DISPATCH_27 = new ServiceDispatcher(27);
	public static final ServiceDispatcher DISPATCH_28 = new ServiceDispatcher(28);
	public static final ServiceDispatcher DISPATCH_29 = new ServiceDispatcher(29);

	/**
	 * Fixed at construction and never changed, so a given instance always takes the same branch.
	 */
	public final int type;

	// The value returned depends on the type this instance was created with.
	@Override
	public Object resolveFlag() {
		// Case 16 wraps the default spec in a new SuppliedValue; cases 22 to 26 yield a Boolean,
		// 27 a String, and 28 and the default an int narrowed from a stored Long.
		switch (type) {
			case 16: {
				ValueSpec spec = DefaultValues.DEFAULT;
				Checks.requireNonNull(spec);
				return new SuppliedValue(spec);
			}
			case 22: {
				i7_2 flags = (i7_2) h7_2.s.r.r;
				boolean booleanValue = (Boolean) j7_2.a.b();
				return new Boolean(booleanValue);
			}
			case 23: {
				o7_2 flags = (o7_2) n7_2.s.r.r;
				boolean booleanValue = (Boolean) p7_2.a.b();
				return new Boolean(booleanValue);
			}
			case 24: {
				a8_2 flags = (a8_2) z7_2.s.r.r;
				boolean booleanValue = (Boolean) b8_2.a.b();
				return new Boolean(booleanValue);
			}
			case 25: {
				List registered = FlagRegistry.registered;
				o8.s.get();
				return (Boolean) q8.c.b();
			}
			case 26: {
				List registered = FlagRegistry.registered;
				y8 flags = (y8) x8.s.r.r;
				return (Boolean) z8.a.b();
			}
			case 27: {
				List registered = FlagRegistry.registered;
				b7_2.s.get();
				return (String) d7_2.l.b();
			}
			case 28: {
				List registered = FlagRegistry.registered;
				b7_2.s.get();
				// The cast to int keeps only the low 32 bits, so a stored 4294967297L would come
				// back as 1.
				return (int) ((Long) d7_2.l0.b()).longValue();
			}
			default: {
				List registered = FlagRegistry.registered;
				b7_2.s.get();
				return (int) ((Long) d7_2.k0.b()).longValue();
			}
		}
	}

	public ServiceDispatcher(int type) {
		this.type = type;
	}

	/**
	 * The options argument is ignored; type 8 has no case anywhere, so this instance takes the
	 * default branch in resolveFlag and in selectLoaderVersion.
	 */
	public ServiceDispatcher(AppSetOptions options) {
		type = 8;
	}

	@Override
	public void accept(Object client, Object listener) {
		try {
			AppSetServiceProxy service = (AppSetServiceProxy)((AppSetClient)client).getService();
			AppSetCallback callback = new AppSetCallback((TaskCompletion)listener);
			Parcel dest = Parcel.obtain();
			dest.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
			int version = AppSetParcelables.version;
			// The 1 is followed by a header that is begun and finished with nothing written in
			// between, so the payload after it is empty.
			dest.writeInt(1);

			int header = ParcelWriter.beginHeader(dest, 20293);
			ParcelWriter.finishHeader(dest, header);
			// The callback binder goes after the payload so the service can report its result to
			// the TaskCompletion passed in as listener.
			dest.writeStrongBinder(callback);
			Parcel reply = Parcel.obtain();
			try {
				// Transaction code 1 with flags 0 is a blocking call, and readException rethrows
				// any exception the remote side wrote into the reply.
				service.remote.transact(1, dest, reply, 0);
				reply.readException();
			} finally {
				dest.recycle();
				reply.recycle();
			}
		} catch (Throwable thrown) {
			// rethrowUnchecked never returns; the throw keyword here only tells the compiler that
			// this path ends.
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public o0_2 b(Class modelClass) {
		return new e0_2(true);
	}

	// choice: 1 for the remote version, -1 for the local one, 0 when neither is available.
	@Override
	public LoaderSelection selectLoaderVersion(Context context, String moduleId, VersionSource source) {
		// Used only by the default branch; case 2 sets choice on the result itself.
		int choice = 1;
		switch (type) {
			// Remote first: the local version is asked for only when the remote one is 0, and when
			// both are 0 choice is never assigned and keeps the value LoaderSelection starts with.
			case 2:
				LoaderSelection result = new LoaderSelection();
				result.remoteVersion = source.getRemoteVersion(context, moduleId, true);
				if (result.remoteVersion != 0) {
					result.choice = 1;
				} else {
					result.localVersion = source.getLocalVersion(context, moduleId);
					if (result.localVersion != 0) {
						result.choice = -1;
					}
				}

				return result;
			default:
				// Both versions are read and ties go to local: local 3 and remote 3 gives -1,
				// local 2 and remote 5 keeps 1, and both 0 gives 0.
				LoaderSelection selection = new LoaderSelection();
				selection.localVersion = source.getLocalVersion(context, moduleId);
				selection.remoteVersion = source.getRemoteVersion(context, moduleId, true);
				if(selection.localVersion == 0 && selection.remoteVersion == 0) {
					choice = 0;
				} else {
					if(selection.localVersion >= selection.remoteVersion) {
						choice = -1;
					}
				}

				selection.choice = choice;
				return selection;
		}
	}

	// True unless the last segment of the path ends with ".class".
	public static final boolean isNotClassPath(FilePath path) {
		FilePath root = IntPreferenceRequest.root;
		ByteSequence lastPath = path.bytes;
		// The alternate separator is searched only when the primary one does not occur at all.
		int separatorIndex = ByteSequence.lastIndexOf(lastPath, PathSeparators.primary);
		if(separatorIndex == -1) {
			separatorIndex = ByteSequence.lastIndexOf(path.bytes, PathSeparators.alternate);
		}

		if(separatorIndex != -1) {
			// Keeps only the bytes after the separator, so a path ending in "/Foo.class" is
			// reduced to "Foo.class".
			lastPath = ByteSequence.substringWithDefaults(lastPath, separatorIndex + 1, 0, 2);
		} else if(path.volumePrefix() != null && lastPath.size() == 2) {
			lastPath = ByteSequence.EMPTY;
		}

		return !TextMatching.endsWith(lastPath.utf8(), ".class", true);
	}

	public boolean isCompressedSequence(CharSequence charSequence) {
		// A null argument gives false, as instanceof is false for null.
		return charSequence instanceof CompressedText;
	}

	@Override
	public void logFormError(FormLoadError error) {
		Log.DEFAULT.warn("UserMessagingPlatform", "Failed to load and cache a form, error=" + error.details);
	}

	@Override
	public void logCompressedProfile() {
		Log.DEFAULT.debug("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

	@Override
	public void logInstallResult(int code, Object arg) {
		// Codes not listed below, such as 0 or 9, leave the message empty, and that empty string
		// is logged at debug level.
		String message = "";
		switch(code) {
			case 1: {
				message = "RESULT_INSTALL_SUCCESS";
				break;
			}
			case 2: {
				message = "RESULT_ALREADY_INSTALLED";
				break;
			}
			case 3: {
				message = "RESULT_UNSUPPORTED_ART_VERSION";
				break;
			}
			case 4: {
				message = "RESULT_NOT_WRITABLE";
				break;
			}
			case 5: {
				message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
				break;
			}
			case 6: {
				message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
				break;
			}
			case 7: {
				message = "RESULT_IO_EXCEPTION";
				break;
			}
			case 8: {
				message = "RESULT_PARSE_EXCEPTION";
				break;
			}
			case 10: {
				message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
				break;
			}
			case 11: {
				message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
				break;
			}
			default: {
				break;
			}
		}

		// Only these three codes are logged as errors, so for them arg must be a Throwable or
		// null, or the cast throws ClassCastException.
		if(code == 6 || code == 7 || code == 8) {
			Log.DEFAULT.error("ProfileInstaller", message, (Throwable)arg);
		} else {
			Log.DEFAULT.debug("ProfileInstaller", message);
		}
	}

    // Root (uid 0) and system (uid 1000) processes get no CookieManager.
    public static CookieManager getCookieManager() {
        AdServices services = AdServices.INSTANCE;
        AdUtilities utilities = services.utilities;
        CookieManager cookieManager = null;

        if (!(android.os.Process.myUid() == 0)) {
            if (!(android.os.Process.myUid() == 1000)) {
                try {
                    cookieManager = CookieManager.getInstance();
                } catch (Throwable throwable) {
                    AdLog.error("Failed to obtain CookieManager.", throwable);
                    services.exceptionReporter.report("ApiLevelUtil.getCookieManager", throwable);
                }
            }
        }

        return cookieManager;
    }

	public zz createRequest(sz listener, ji builder, boolean z, eh0 eh) {
		return new zz(listener, builder, z, eh);
	}

	@Override
	public long millis() {
		// Wall-clock time, which can jump if the device clock is changed.
		return System.currentTimeMillis();
	}

	/**
	 * Does nothing for any context.
	 */
	public void prepare(Context context) {
    }

	/**
	 * Always 0, whatever the audio manager reports.
	 */
	public int getVolumeState(AudioManager audioManager) {
		return 0;
	}

	@Override
	public void onScrollProgress(int i1, int i2, int i3, int i4) {
	}

	@Override
	public void onScrollLimit(int i1, int i2, int i3, boolean z) {
	}

	/**
	 * Always false, whatever the context.
	 */
	public boolean isEnabled(Context context) {
		return false;
	}

	@Override
	public boolean isValidTarget(Object item) {
		((FilterItem)item).getClass();
		// Reached only for a non-null FilterItem, since the cast and the getClass call above throw
		// otherwise; every such item is accepted.
		return true;
	}

	public static final boolean isMainThread() {
		// On a thread without a Looper, myLooper returns null, so the result is false.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public int getNetworkType2(Context context) {
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
	}
	
	public Intent createNotificationSettingsIntent(Activity activity) {
		Intent intent = new Intent();
		// The extras carry this activity's package name and uid so the settings screen opens for
		// this app.
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("app_package", activity.getPackageName());
		intent.putExtra("app_uid", activity.getApplicationInfo().uid);
		return intent;
	}

	/**
	 * Always 3, whatever the context or telephony manager.
	 */
	public int getNetworkGeneration(Context context, TelephonyManager telephonyManager) {
        return 3;
    }

	/**
	 * Does nothing for any activity.
	 */
	public void prepareActivity(Activity activity) {
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so no checked exception has to be
		// declared; the cast is erased at runtime, so the original throwable propagates unchanged.
		throw (T) thrown;
	}
}
