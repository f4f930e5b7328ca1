/*
 * Builds an offline-utilities object for a context and a vq provider, either through an AdClient
 * or by loading a creator binder from a module and calling it directly. It has no fallback object.
 * In the direct path, loading errors and remote or null-pointer failures all give null.
 */
package app.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.vq;
import com.google.android.gms.internal.ads.ws;
import com.google.android.gms.internal.ads.xs;
import com.google.android.gms.internal.ads.ys;

import modules.ModuleLoader;
import wrapping.ObjectHolder;

public final class OfflineUtilsLoader extends RemoteFactory {
	public final Context context;
	public final vq utilsProvider;

	public OfflineUtilsLoader(SearchParams searchParams, Context context, vq utilsProvider) {
		this.context = context;
		this.utilsProvider = utilsProvider;
	}

	@Override
	public final Object getFallback() {
		return null;
	}

	@Override
	public final Object createViaCreator() {
		ys creator;
		Context context = this.context;

		ObjectHolder wrappedContext = new ObjectHolder(context);
		// Any exception while loading the module or looking up the interface ends the build with
		// null.
		try {
			IBinder binder = (IBinder) ModuleLoader.load(context).instantiate("com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl");
			// Reading the field initialises the stub class.
			int stubInit = xs.r;
			if (binder == null) {
				creator = null;
			} else {
				IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator");
				// For a binder in the same process, queryLocalInterface returns the local object,
				// which is used if it is a ys; otherwise the binder is wrapped in a ws proxy with
				// the same descriptor.
				creator = localInterface instanceof ys
						? (ys) localInterface
						: new ws(binder, "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator", 0);
			}
		} catch (Exception e) {
			return null;
		}
		// If the module gave no binder, creator is null, so the H1 call throws
		// NullPointerException and the catch turns it into null.
		try {
			return ((ws) creator).H1(wrappedContext, this.utilsProvider);
		} catch (RemoteException | NullPointerException e) {
			return null;
		}
	}

	@Override
	public final Object createViaClient(AdClient remote) {
		return remote.createOfflineUtils(new ObjectHolder(this.context), this.utilsProvider, 254715000);
	}
}
