/*
 * Stand-in for InMobi's banner view: a blank view. There is no network here, so every banner request
 * is answered as the SDK answers it without a connection: onBannerRequestFailed, posted on the main looper.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMBanner extends View {
	private IMBannerListener mListener;

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
	}

	public void setAppId(String appId) {
	}

	public void setIMBannerListener(IMBannerListener listener) {
		mListener = listener;
	}

	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onBannerRequestFailed(IMBanner.this, IMErrorCode.NETWORK_ERROR);
			}
		});
	}

	public void setRefreshInterval(int seconds) {
	}
}
