package com.garlavia.iceskiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Banner2ManagerTest {
	private MainActivity activity;
	private ViewGroup content;

	@Before
	public void launch() {
		Banner2Manager.LastRefreshTime = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
	}

	@After
	public void mobclix() {
		Banner2Manager.useInmobiInsteadOfMobclix = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View banner() {
		return content.getChildAt(content.getChildCount() - 1);
	}

	private int gravity() {
		return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
	}

	private static int adRequests() {
		return ShadowLog.getLogsForTag("admob").size();
	}

	private void startBanner() {
		MainActivity.CPP_startBanner();
		idle();
	}

	@Test
	public void startBannerAddsAdMobsViewOnceAtTopCentre() {
		startBanner();
		startBanner();
		assertEquals(2, content.getChildCount());
		assertTrue(banner() instanceof AdView);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
		assertEquals(1, adRequests());
	}

	@Test
	public void startBannerAddsInMobisViewTooWhenMobclixIsOff() {
		ReflectionHelpers.<Banner2Manager>getField(activity, "mBannerManager").setMobclixFlag(false);
		startBanner();
		assertTrue(content.getChildAt(1) instanceof IMBanner);
		assertTrue(content.getChildAt(2) instanceof AdView);
	}

	@Test
	public void hideAndShowTurnTheBanner() {
		startBanner();
		MainActivity.CPP_hideBanner();
		idle();
		assertEquals(View.INVISIBLE, banner().getVisibility());
		MainActivity.CPP_showBanner();
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void refreshRequestsANewAdAtMostOnceIn30Seconds() {
		startBanner();
		MainActivity.CPP_refreshBanner();
		idle();
		assertEquals(2, adRequests());
		MainActivity.CPP_refreshBanner();
		idle();
		assertEquals(2, adRequests());
		Banner2Manager.LastRefreshTime -= 30000;
		MainActivity.CPP_refreshBanner();
		idle();
		assertEquals(3, adRequests());
	}

	@Test
	public void refreshAskedWhileHiddenRunsOnTheNextShow() {
		startBanner();
		MainActivity.CPP_hideBanner();
		MainActivity.CPP_refreshBanner();
		idle();
		assertEquals(1, adRequests());
		MainActivity.CPP_showBanner();
		idle();
		assertEquals(2, adRequests());
	}

	@Test
	public void resetBannerPositionMovesTheBannerAndZeroKeepsIt() {
		startBanner();
		MainActivity.CPP_resetBannerPosition(6);
		idle();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity());
		MainActivity.CPP_resetBannerPosition(0);
		idle();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity());
	}
}
