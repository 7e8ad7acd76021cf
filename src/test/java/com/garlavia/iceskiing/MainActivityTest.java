package com.garlavia.iceskiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.vending.billing.IabHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void unpaid() {
		IabHelper.setPaid(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(message))
				return true;
		return false;
	}

	@Test
	public void launchReadsTheGameSettingsAndShowsTheGameView() {
		assertEquals("iceskiing", MainActivity.MYGAMEID);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void showMoreOpensTheWebPageThroughChartboostForPlayAndAtOnceOtherwise() {
		MainActivity.CPP_showMore();
		idle();
		assertTrue(logged("MORE APPS REQUEST FAILED"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Feature2Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://localhost/more?gameid=iceskiing&ver=play&model=robolectric&l=USA", page.getStringExtra("url"));

		ShadowLog.clear();
		MainActivity.CURRENTVERSION = "free";
		MainActivity.CPP_showMore();
		idle();
		assertFalse(logged("MORE APPS REQUEST FAILED"));
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("&ver=free&"));
	}

	@Test
	public void interstitialFailureReachesTheDelegate() {
		MainActivity.CPP_showInterstitial();
		idle();
		assertTrue(logged("INTERSTITIAL 'Default' REQUEST FAILED"));
	}

	@Test
	public void offerWallAnswerReachesTheCallback() {
		MainActivity.CPP_showOfferWall();
		idle();
		assertTrue(logged("offerwall response=OFFERWALL_NOT_READY"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitShowsTheOfferWallThenTheExitDialog() {
		MainActivity.CPP_exit();
		idle();
		assertTrue(logged("offerwall response="));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Quit Game?", shadowOf(dialog).getTitle().toString().trim());
	}

	@Test
	public void exitDialogShowsOnceAndCancelClosesIt() {
		MainActivity.CPP_showExitDialog();
		MainActivity.CPP_showExitDialog();
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		MainActivity.CPP_showExitDialog();
		idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private String buy(int itemID, boolean consumable) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			if (consumable)
				MainActivity.CPP_buyItem(itemID);
			else
				MainActivity.CPP_buyItemNonConsumable(itemID);
			idle();
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	public void unpaidPurchaseTellsTheGameFalse() {
		assertEquals("nativeBuyConsumableItemFinishedCallback(65537, false)", buy(0x10001, true));
		assertEquals("nativeBuyNonConsumableItemFinishedCallback(65737, false)", buy(0x100c9, false));
	}

	@Test
	public void paidPurchaseTellsTheGameTrueAndAnUnknownItemFalse() {
		IabHelper.setPaid(true);
		assertEquals("nativeBuyConsumableItemFinishedCallback(65546, true)", buy(0x1000a, true));
		assertEquals("nativeBuyNonConsumableItemFinishedCallback(65741, true)", buy(0x100cd, false));
		assertEquals("nativeBuyConsumableItemFinishedCallback(65547, false)", buy(0x1000b, true));
	}

	@Test
	public void aCallPausesTheGameAndItsEndResumesIt() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(activity.isActivityPaused);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(activity.isActivityPaused);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aCallOnTheSpeakerKeepsTheGamePausedOnResume() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
		controller.pause().resume();
		assertTrue(activity.isActivityPaused);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void screenKeptOnWhileResumedAndBackFinishes() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
