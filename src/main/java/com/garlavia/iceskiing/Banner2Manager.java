package com.garlavia.iceskiing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

public class Banner2Manager {
	protected final static boolean SHOWLOG = BuildConfig.DEBUG;

	private IMBanner bannerAdView;
	static boolean useInmobiInsteadOfMobclix = false;

	private AdView mAdmobView;
	private AdRequest mAdmobAdReq;
	private AdBannerListener adBannerListener;

	Context mCtx;
	FrameLayout mParentLayout;
	Handler mHandler;

	Boolean mUseAdmobFirst = false;

	int mGravity;

	boolean mAddedView = false;

	boolean mHadSetHide = false;
	private String mAdmobIdRequestedRefreshWhenHide;
	private int mRefreshTypeWhenHide;
	
	static long LastRefreshTime = 0;
	
	private TextView statusLabel;
	private TextView counterLabel;
	private ProgressBar progressBar;
	private boolean disabled = false;

	public Banner2Manager(Context ctx, FrameLayout layout, Handler handler) {
		mCtx = ctx;
		mParentLayout = layout;
		if (null == mParentLayout) {
			Log.w("", "constructor mParentLayer == null");
		} else {
			Log.w("", "constructor mParentLayer != null");
		}

		mHandler = handler;
	}

	public void setMobclixFlag(boolean enable) {
		boolean tempMobclix = !enable;
		if (tempMobclix != useInmobiInsteadOfMobclix) {
			if (!tempMobclix && useInmobiInsteadOfMobclix) {
				if (bannerAdView != null) {
					mParentLayout.removeView(bannerAdView);
					bannerAdView = null;
				}
			}
			useInmobiInsteadOfMobclix = !enable;
		}
	}

	public void showBanner() {
		mHadSetHide = false;
		if (mAdmobView != null) {
			mAdmobView.setVisibility(View.VISIBLE);
		}
		if (bannerAdView != null) {
			bannerAdView.setVisibility(View.VISIBLE);
		}

		if (mAdmobIdRequestedRefreshWhenHide != null) {
			refreshBanner(mRefreshTypeWhenHide, mAdmobIdRequestedRefreshWhenHide);
		}
	}

	public void hideBanner() {
		mHadSetHide = true;
		if (mAdmobView != null) {
			mAdmobView.setVisibility(View.INVISIBLE);
		}
		if (bannerAdView != null) {
			bannerAdView.setVisibility(View.INVISIBLE);
		}
	}

	public void destroyBanner() {
		if (mAdmobView != null)
			mAdmobView.destroy();
	}

	public void refreshBanner(int refreshType, String ADMOB_PUBLISH_ID) {
		boolean Admob2Refresh = (refreshType == 1);
		if (mHadSetHide) {
			mAdmobIdRequestedRefreshWhenHide = ADMOB_PUBLISH_ID;
			mRefreshTypeWhenHide = refreshType;
			return;
		} else {
			mAdmobIdRequestedRefreshWhenHide = null;
			mRefreshTypeWhenHide = -1;
		}

		if (LastRefreshTime + 30000 <= System.currentTimeMillis()) {
			LastRefreshTime = System.currentTimeMillis();
		} else {
			return;
		}

		if (Admob2Refresh != mUseAdmobFirst) {
			synchronized (mUseAdmobFirst) {
				if (Admob2Refresh) {
					mUseAdmobFirst = true;
					if (mAdmobView != null) {
						mAdmobView.loadAd(mAdmobAdReq);
					} else { // need to re-create
						showAdMob(ADMOB_PUBLISH_ID, mGravity);
					}
				} else {
					mUseAdmobFirst = false;
					if (bannerAdView != null) {
						bannerAdView.loadBanner();
					} else {
						showInmobi(mGravity);
					}
				}
			}
		} else { // keep the showing view, request new ad
			if (bannerAdView != null)
				bannerAdView.loadBanner();
			if (mAdmobView != null)
				mAdmobView.loadAd(mAdmobAdReq);
		}
	}

	public void resetBannerPosition(int gravity) {
		mGravity = gravity;
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.gravity = gravity;

		if (mAdmobView != null) {
			mAdmobView.setLayoutParams(p);
		} else if (bannerAdView != null) {
			bannerAdView.setLayoutParams(p);
		}
	}
	public void startBanner(int refreshType, String ADMOB_PUBLISH_ID, int gravity) {
		if(mAddedView)
			return;
		mGravity = gravity;
		mAddedView = true;
		if (refreshType == 1) {
			mUseAdmobFirst = true;
		} else {
			mUseAdmobFirst = false;
		}

		if (mUseAdmobFirst) {
			showInmobi(gravity);
			if (ADMOB_PUBLISH_ID != null) {
				showAdMob(ADMOB_PUBLISH_ID, gravity);
			}
		} else {
			if (ADMOB_PUBLISH_ID != null) {
				showAdMob(ADMOB_PUBLISH_ID, gravity);
			}
			showInmobi(gravity);
		}
	}

	private void showAdMob(String ADMOB_PUBLISH_ID, int gravity) {
		if (disabled || ADMOB_PUBLISH_ID == null)
			return;

		mAdmobView = new AdView((Activity) mCtx);
		mAdmobView.setAdSize(AdSize.BANNER);
		mAdmobView.setAdUnitId(ADMOB_PUBLISH_ID);

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.gravity = gravity;

		if (mParentLayout == null)
			Log.w("", "ahoh1");
		if (mAdmobView == null)
			Log.w("", "ahoh2");
		if (p == null)
			Log.w("", "ahoh3");

		mParentLayout.addView(mAdmobView, p);
		mAdmobAdReq = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("CC82A4D0599823B64900BEF87BBD4470")
				.build();
		mAdmobView.loadAd(mAdmobAdReq);
		mAdmobView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.d("admob", "onAdLoaded");
				try {
					synchronized (mUseAdmobFirst) {
						if (mUseAdmobFirst && bannerAdView != null) {
							mParentLayout.removeView(bannerAdView);
							bannerAdView = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("admob", "onAdFailedToLoad");

			}

			@Override
			public void onAdOpened() {
				Log.d("admob", "onAdOpened");

			}

			@Override
			public void onAdClosed() {
				Log.d("admob", "onAdOpened");

			}

			@Override
			public void onAdLeftApplication() {
				Log.d("admob", "onAdLeftApplication");

			}
		});
	}

	void showInmobi(int gravity) {
		if (disabled)
			return;
		try {
			if (useInmobiInsteadOfMobclix) {
				String propertyId = "YOUR_INMOBI_PROPERTY_ID";
				Activity context = (Activity) mCtx;
				InMobi.initialize(context, propertyId);
				bannerAdView = new IMBanner(context, propertyId,
						15);
				bannerAdView.setAppId(propertyId);

				adBannerListener = new AdBannerListener();
				bannerAdView.setIMBannerListener(adBannerListener);
				bannerAdView.loadBanner();

				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				p.gravity = gravity;

				mParentLayout.addView(bannerAdView, p);
				bannerAdView.setRefreshInterval(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		if (mAdmobView != null) {
			mAdmobView.resume();
		}
	}

	public void onPause() {
		if (mAdmobView != null) {
			mAdmobView.pause();
		}
	}

	public void onDestroy() {
		if (mAdmobView != null) {
			mAdmobView.destroy();
		}
	}

	class AdBannerListener implements IMBannerListener {

		@Override
		public void onBannerInteraction(IMBanner banner,
				Map<String, String> params) {

		}

		@Override
		public void onBannerRequestFailed(IMBanner banner,
				IMErrorCode errorCode) {

		}

		@Override
		public void onBannerRequestSucceeded(IMBanner banner) {

		}

		@Override
		public void onDismissBannerScreen(IMBanner banner) {

		}

		@Override
		public void onLeaveApplication(IMBanner banner) {

		}

		@Override
		public void onShowBannerScreen(IMBanner banner) {

		}

	}

}
