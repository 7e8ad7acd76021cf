/*
 * Stand-in for the MobileCore SDK. There is no network here, so the offer wall has nothing to show:
 * it says so in the log and answers the callback, when one is given, with OFFERWALL_NOT_READY,
 * posted on the main looper.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		OFFERWALL
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void showOfferWall(Activity activity, final CallbackResponse callback) {
		Log.i("MobileCore", "offer wall: nothing to show");
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_NOT_READY);
			}
		});
	}
}
