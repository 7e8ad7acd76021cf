package com.garlavia.iceskiing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.mobilcore.MobileCore;

public class Feature2Activity extends Activity {
	private WebView mFeaturedAppsWebView;
	private String mFeaturedAppsURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS); // set progress bar style

		setContentView(R.layout.featured);

		mFeaturedAppsURL = getIntent().getStringExtra("url");

		if (mFeaturedAppsURL == null) {
			this.finish();
			return;
		}

		mFeaturedAppsWebView = (WebView) findViewById(R.id.featured_apps_webview);

		WebSettings settings = mFeaturedAppsWebView.getSettings();
		// 设置支持JavaScript脚本
		settings.setJavaScriptEnabled(true);
		mFeaturedAppsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mFeaturedAppsWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the more-games site's own pages stay here with the bridge
				String host = Uri.parse(mFeaturedAppsURL).getHost();
				if (host != null && host.equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					openURL(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mFeaturedAppsWebView.setWebChromeClient(new WebChromeClient() {
			// Set page title same with the site's
			public void onReceivedTitle(WebView view, String title) {
				Feature2Activity.this.setTitle(title);
			}

			// Set progress bar trail of loading page
			public void onProgressChanged(WebView view, int progress) {
				Feature2Activity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
				super.onProgressChanged(view, progress);
			}

		});

		// Methods callable from the page's JavaScript as "android"
		class JsInterface {
			public void gotoMarketBySearch(String packageName) {
				searchGoogleMarket("pname:" + packageName);
			}

			public void gotoMarketByCoins(String packageName, String value) {
				openGoogleMarketByCoins(packageName, value);
			}

			public void gotoMarket(String packageName) {
				openGoogleMarketById(packageName);
			}

			public void gotoSamsungMarket(String packageName) {
				openSamsungAppById(packageName);
			}

			public void gotoMarketByPub(String pub) {
				searchGoogleMarket("pub:%22" + pub + "%22");
			}

			public void getURL(String url) {
				openURL(url);
			}

			public boolean isAppInstalled(String packageName) {
				return checkAppInstalled(packageName);
			}

			public int getSimCode() {
				int sim;
				try {
					sim = Integer.valueOf(MainActivity.getSimOperator(Feature2Activity.this));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					sim = 0;
				}
				return sim;
			}
			public void gotoEditProfilePage(String nick, String gameid) {
				gotoEditProfile(nick, gameid);
			}
			public int getSystemVersionCode(){
				return Integer.parseInt(Build.VERSION.SDK);
			}
			public void showFullScreenAd(){
				showFullScreenOfferwall();
			}
		}

		mFeaturedAppsWebView.addJavascriptInterface(new JsInterface(), "android");

		mFeaturedAppsWebView.loadUrl(mFeaturedAppsURL);

	}

	//for samsung market
	private void openSamsungAppById(String keyword) {
		try {
			Intent i = new Intent();
			i.setData(Uri.parse("samsungapps://ProductDetail/" + keyword));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openURL(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void searchGoogleMarket(String keyword) {
		if (isGoogleMarketInstalled()) {
			openURL("market://search?q=" + keyword);
		} else {
			openURL("http://market.android.com/search?q=" + keyword);
		}
	}

	private void openGoogleMarketByCoins(String keyword, String value) {
		String gameid = null;
		try {
			int lastIndex = this.getPackageName().lastIndexOf('.');
			gameid = this.getPackageName().substring(lastIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isGoogleMarketInstalled()) {
			openURL("market://details?id=" + keyword + "&referrer=utm_source%3Dgoogleplay%26utm_medium%3D" + gameid + "_" + keyword);
		} else {
			openURL("https://play.google.com/store/apps/details?id=" + keyword + "&referrer=utm_source%3Dgoogleplay%26utm_medium%3D" + gameid + "_"
					+ keyword);
		}
	}

	private void openGoogleMarketById(String keyword) {
		String gameid = null;
		try {
			int lastIndex = this.getPackageName().lastIndexOf('.');
			gameid = this.getPackageName().substring(lastIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isGoogleMarketInstalled()) {
			openURL("market://details?id=" + keyword + "&referrer=utm_source%3Dplay%26utm_medium%3D" + gameid + "_" + keyword);
		} else {
			openURL("https://play.google.com/store/apps/details?id=" + keyword + "&referrer=utm_source%3Dplay%26utm_medium%3D" + gameid + "_" + keyword);
		}
	}

	private boolean checkAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	private void showOfferwall() {
		MobileCore.showOfferWall(this, null);
	}

	private void showFullScreenOfferwall() {
		showOfferwall();
	}

	private void gotoEditProfile(String nickname, String gameid) {
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			showFullScreenOfferwall();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private boolean isGoogleMarketInstalled() {
		return checkAppInstalled("com.android.vending");
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}
	
}
