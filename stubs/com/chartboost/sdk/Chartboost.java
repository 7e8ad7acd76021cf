/*
 * Stand-in for the Chartboost SDK. There is no network here, so every interstitial or more-apps request
 * is answered as the SDK answers it without a connection: after asking the delegate whether to request,
 * through its didFailToLoad... callback, posted on the main looper. Nothing of Chartboost's is ever on screen.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	private static Chartboost shared;
	private ChartboostDelegate mDelegate;

	public interface CBAgeGateConfirmation {
	}

	public static Chartboost sharedChartboost() {
		if (shared == null)
			shared = new Chartboost();
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		mDelegate = delegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public boolean onBackPressed() {
		return false;
	}

	public void showInterstitial() {
		cacheInterstitial("Default");
	}

	public void cacheInterstitial(final String location) {
		final ChartboostDelegate delegate = mDelegate;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (delegate.shouldRequestInterstitial(location))
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
			}
		});
	}

	public void showMoreApps() {
		final ChartboostDelegate delegate = mDelegate;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (delegate.shouldRequestMoreApps())
					delegate.didFailToLoadMoreApps(CBError.CBImpressionError.INTERNET_UNAVAILABLE);
			}
		});
	}
}
