package com.garlavia.iceskiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class Feature2ActivityTest {
	private static final String URL = "http://localhost/more?gameid=iceskiing";

	private Feature2Activity page(String url) {
		Intent intent = new Intent().putExtra("url", url);
		return Robolectric.buildActivity(Feature2Activity.class, intent).setup().get();
	}

	private static Object call(Feature2Activity page, String name, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) page.findViewById(R.id.featured_apps_webview)).getJavascriptInterface("android");
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static String opened(Feature2Activity page) {
		return shadowOf(page).getNextStartedActivity().getDataString();
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void pageLoadsTheUrlWithTheBridgeAndItsCallsOpenTheStores() throws Exception {
		Feature2Activity page = page(URL);
		assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.featured_apps_webview)).getLastLoadedUrl());
		call(page, "gotoSamsungMarket", "com.x");
		assertEquals("samsungapps://ProductDetail/com.x", opened(page));
		call(page, "getURL", "http://localhost/news");
		assertEquals("http://localhost/news", opened(page));
		assertEquals(35, call(page, "getSystemVersionCode"));
	}

	@Test
	public void linksToOtherSitesOpenOutsideThePageAndItsOwnStayIn() {
		Feature2Activity page = page(URL);
		WebView view = page.findViewById(R.id.featured_apps_webview);
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.shouldOverrideUrlLoading(view, "http://localhost/more?page=2");
		client.shouldOverrideUrlLoading(view, "http://example.com/");
		assertEquals("http://localhost/more?page=2", shadowOf(view).getLastLoadedUrl());
		assertEquals("http://example.com/", opened(page));
	}

	@Test
	public void marketCallsOpenThePlayStoreWhenInstalledAndTheWebStoreOtherwise() throws Exception {
		Feature2Activity page = page(URL);
		call(page, "gotoMarket", "com.x");
		assertEquals("https://play.google.com/store/apps/details?id=com.x&referrer=utm_source%3Dplay%26utm_medium%3Diceskiing_com.x", opened(page));
		call(page, "gotoMarketBySearch", "com.x");
		assertEquals("http://market.android.com/search?q=pname:com.x", opened(page));

		install("com.android.vending");
		call(page, "gotoMarketByCoins", "com.x", "5");
		assertEquals("market://details?id=com.x&referrer=utm_source%3Dgoogleplay%26utm_medium%3Diceskiing_com.x", opened(page));
		call(page, "gotoMarketByPub", "Garlavia");
		assertEquals("market://search?q=pub:%22Garlavia%22", opened(page));
	}

	@Test
	public void isAppInstalledAnswersFromThePackageManager() throws Exception {
		Feature2Activity page = page(URL);
		assertFalse((Boolean) call(page, "isAppInstalled", "com.x"));
		install("com.x");
		assertTrue((Boolean) call(page, "isAppInstalled", "com.x"));
	}

	@Test
	public void simCodeIsTheOperatorOrZero() throws Exception {
		Feature2Activity page = page(URL);
		assertEquals(0, call(page, "getSimCode"));
		shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
		assertEquals(310260, call(page, "getSimCode"));
	}

	@Test
	public void menuKeyAndFullScreenAdShowTheOfferWall() throws Exception {
		Feature2Activity page = page(URL);
		page.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		call(page, "showFullScreenAd");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowLog.getLogsForTag("MobileCore").size());
	}

	@Test
	public void pageWithoutUrlCloses() {
		assertTrue(page(null).isFinishing());
	}
}
