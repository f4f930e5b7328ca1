/*
 * Holds the context, size, ad unit id, request and SearchParams needed for a banner ad, and
 * implements three RemoteFactory hooks with them: a placeholder fallback, a build through the
 * SearchParams creator, and a build through an AdClient.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.xn;
import com.google.android.gms.internal.ads.yq;

import wrapping.ObjectHolder;

public final class BannerAdProvider extends RemoteFactory {
	public final Context context;
	public final SizeParcel adSize;
	public final String adUnitId;
	public final yq adRequest;
	public final SearchParams adManager;

	public BannerAdProvider(SearchParams searchParams, Context context, SizeParcel adSize, String adUnitId, yq adRequest) {
		this.context = context;
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		this.adRequest = adRequest;
		// getClass() throws NullPointerException on a null argument, so a missing SearchParams
		// fails in the constructor rather than later in createViaCreator.
		searchParams.getClass();
		this.adManager = searchParams;
	}

	@Override
	public final Object getFallback() {
		// Passes the context and the "banner" label to noteFallback, then returns a NoOpBanner.
		SearchParams.noteFallback(this.context, "banner");
		return new NoOpBanner();
	}

	@Override
	public final Object createViaCreator() {
		xn creator = (xn) this.adManager.adCreator;
		return creator.p(this.context, this.adSize, this.adUnitId, this.adRequest, 1);
	}

	@Override
	public final Object createViaClient(AdClient remote) {
		return remote.createBannerAdManager(new ObjectHolder(this.context), this.adSize, this.adUnitId, this.adRequest, 254715000);
	}
}
