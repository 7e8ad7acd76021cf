/*
 * Connects the native game, loaded from the "game" library, to Android-side services: ad banners,
 * interstitials and "more games" pages, an offerwall, in-app purchases, an exit dialog, a screen
 * wake lock and pausing during phone calls. Native code calls the static CPP_ methods, which post
 * codes to mHandler so the work runs on the UI thread. Purchase results travel back the other way:
 * from the billing listener, through mHandler, then onto the GL thread as a native callback.
 * Configuration strings come from nativeGetID during onCreate, and every static entry point uses
 * the shared static instance set there.
 */
package com.garlavia.iceskiing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.vending.billing.IabHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity
{
	/**
	 * Set in onCreate; every CPP_ method dereferences it, so calling one before onCreate throws
	 * NullPointerException.
	 */
	public static MainActivity me;	
	/**
	 * Filled once in onCreate by asking native code through nativeGetID with the matching
	 * PARAMETER_ key.
	 */
	public static String ADMOBID;
	public static String MOBILECOREID;
	public static String MYGAMEID;
	public static String MOREURL;
	public static String NOTIURL;
	public static String CURRENTVERSION;
	public static String CHARTBOOST_APPID;
	public static String CHARTBOOST_APPSIGNATURE;
	/**
	 * Store product SKUs that getItemSku returns for the numeric item IDs below.
	 */
	private static final String ITEM_SKU_1 = "sku1";
	private static final String ITEM_SKU_2 = "sku2";
	private static final String ITEM_SKU_3 = "sku3";
	private static final String ITEM_SKU_4 = "sku4";
	private static final String ITEM_SKU_5 = "sku5";
	private static final String ITEM_SKU_6 = "sku6";
	private static final String ITEM_SKU_7 = "sku7";
	private static final String ITEM_SKU_8 = "sku8";
	private static final String ITEM_SKU_9 = "sku9";
	private static final String ITEM_SKU_10 = "sku10";
	private static final String ITEM_SKU_1_NON_CONSUMABLE = "sku1non";
	private static final String ITEM_SKU_2_NON_CONSUMABLE = "sku2non";
	private static final String ITEM_SKU_3_NON_CONSUMABLE = "sku3non";
	private static final String ITEM_SKU_4_NON_CONSUMABLE = "sku4non";
	private static final String ITEM_SKU_5_NON_CONSUMABLE = "sku5non";
	/**
	 * Item IDs passed in from native code in message arg1. Consumables run 0x10001 to 0x1000a and
	 * non-consumables 0x100c9 to 0x100cd. Some values equal MSG_ codes numerically, but they never
	 * meet, because codes travel in msg.what and item IDs in msg.arg1.
	 */
	private static final int ITEM_ID_1 = 0x10001;
	private static final int ITEM_ID_2 = 0x10002;
	private static final int ITEM_ID_3 = 0x10003;
	private static final int ITEM_ID_4 = 0x10004;
	private static final int ITEM_ID_5 = 0x10005;
	private static final int ITEM_ID_6 = 0x10006;
	private static final int ITEM_ID_7 = 0x10007;
	private static final int ITEM_ID_8 = 0x10008;
	private static final int ITEM_ID_9 = 0x10009;
	private static final int ITEM_ID_10 = 0x1000a;
	private static final int ITEM_ID_1_NON_CONSUMABLE = 0x100c9;
	private static final int ITEM_ID_2_NON_CONSUMABLE = 0x100ca;
	private static final int ITEM_ID_3_NON_CONSUMABLE = 0x100cb;
	private static final int ITEM_ID_4_NON_CONSUMABLE = 0x100cc;
	private static final int ITEM_ID_5_NON_CONSUMABLE = 0x100cd;
	/**
	 * Request code given to launchPurchaseFlow to identify the billing activity result.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Message codes carried in msg.what; a code with no case in handleMessage passes through the
	 * switch with no effect.
	 */
	final int MSG_SHOW_TOAST = 0x10001;
	final int MSG_SHOW_ADS_BANNER = 0x10002;
	final int MSG_HIDE_ADS_BANNER = 0x10003;
	final int MSG_ADS_START_BANNER = 0x1001a;
	final int MSG_ADS_REFRESH_BANNER = 0x1001b;
	final int MSG_SHOW_ADS_MORE = 0x10005;
	final int MSG_SHOW_ADS_INTERSTITIAL = 0x10014;
	final int MSG_ADJUST_ADS = 0x10004;
	final int MSG_SHOW_EXIT_DLG = 0x1001c;
	final int MSG_EXIT = 0x1001d;
	final int MSG_SHOW_OFFERWALL = 0x1001e;
    final int MSG_BUY_CONSUMABLE_ITEM = 0x1001f;
    final int MSG_BUY_NON_CONSUMABLE_ITEM = 0x10020;
    final int MSG_BUY_CONSUMABLE_ITEM_FINISHED = 0x10021;
    final int MSG_BUY_NON_CONSUMABLE_ITEM_FINISHED = 0x10022;
    final int MSG_RESET_BANNER_POSITION = 0x10023;
	final int MSG_AD_REMOVE_ADMOB = 0x10006;
	final int MSG_AD_REMOVE_MOBCLIX = 0x10007;
	final int MSG_START_BANNER = 0x10008;
	final int MSG_REFRESH_BANNER = 0x10009;
	final int MSG_START_STARTAPP = 65546;
	final int MSG_START_AIRPUSH = 65547;
	final int MSG_SUBMIT_SCORELOOP = 65548;
	final int MSG_UNREGISTER_RECIEVER = 65549;
	final int MSG_SET_MOBCLIX_FLAG = 65550;
	final int MSG_SET_VIRTUAL_KEY = 65551;
	final int MSG_GET_MY_DIALOG = 65552;
	final int MSG_SHOW_PAID_PAGE = 65553;
	final int MSG_APP_INSTALLED = 65554;
	final int MSG_APP_UNINSTALLED = 65555;
	/**
	 * Keys passed to nativeGetID; each selects which configuration string native code returns.
	 */
	final int PARAMETER_ADMOB_ID = 65556;
	final int PARAMETER_MOBILE_CORE_ID = 65557;
	final int PARAMETER_GAME_ID = 65558;
	final int PARAMETER_MORE_URL = 65559;
	final int PARAMETER_NOTI_URL = 65560;
	final int PARAMETER_CURRENT_VERSION = 65561;
	final int PARAMETER_ANDROID_IAP_KEY = 65562;
	final int PARAMETER_CHARTBOOST_APPID = 0x10024;
	final int PARAMETER_CHARTBOOST_APPSIGNATURE = 0x10025;
    final int MSG_SHOW_ADS_MORE_WEB=0x10026;
	
	/**
	 * Powers of two, so they can be combined as bit flags; startBanner passes PUSH_TYPE_DIALOG in
	 * arg1.
	 */
	final int PUSH_TYPE_DIALOG = 1;
	final int PUSH_TYPE_APPWALL = 2;
	final int PUSH_TYPE_LOADINGPAGE = 4;
	final int PUSH_TYPE_PUSHNOTIFICATION = 8;
	final int PUSH_TYPE_ICONAD = 16;

	private FrameLayout mLayout;
	/**
	 * Starts at top-center, changed by CPP_resetBannerPosition, and read when a banner is started
	 * or repositioned.
	 */
	int mAdGravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
	private Banner2Manager mBannerManager;
	private AlertDialog mExitDlg;
	private IabHelper mHelper;
	private static final String TAG = "iceskiing";
	/**
	 * Starts true, becomes false only in onResume's normal branch, and true again in onPause; the
	 * phone listener checks it so it neither pauses twice nor resumes a running activity.
	 */
	boolean isActivityPaused = true;
	/**
	 * Written by the phone listener: true while ringing or off-hook, false when idle; onResume
	 * reads it.
	 */
	boolean isPhoneOn = false;
	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper and handleMessage runs on the UI thread whatever thread posted the message.
	 */
	private final Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_SHOW_ADS_MORE:
				showMore();
				break;
			case MSG_SHOW_ADS_BANNER:
				showBanner();
				break;
			case MSG_HIDE_ADS_BANNER:
				hideBanner();
				break;
			case MSG_SHOW_ADS_INTERSTITIAL:
				showInterstitial();
				break;
			case MSG_ADS_START_BANNER:
				startBanner(msg);
				break;
			case MSG_ADS_REFRESH_BANNER:
				refreshBanner();
				break;
			case MSG_SHOW_EXIT_DLG:
				showExitDialog();
				break;
			case MSG_EXIT:
				showMobileCoreExit();
				break;
			case MSG_SHOW_OFFERWALL:
				showOfferWall();
				break;
            case MSG_BUY_CONSUMABLE_ITEM:
                // arg1 carries the item ID from CPP_buyItem; the boolean picks consumable
                // handling.
                buyItem(msg.arg1, true);
                break;
            case MSG_BUY_NON_CONSUMABLE_ITEM:
                buyItem(msg.arg1, false);
                break;
            case MSG_BUY_CONSUMABLE_ITEM_FINISHED:
                Log.d(TAG, "nativeBuyConsumableItemFinishedCallback called by mHandler");
                // Copied into finals because the Runnable runs later on the GL thread, after the
                // Looper has recycled msg; arg2 is 1 or 0 as encoded in buyItem.
                final int tmpItemID1 = msg.arg1;
                final boolean successful1 = msg.arg2 != 0;
                // Queues the native callback on the Cocos2dx GL thread instead of calling native
                // code from the UI thread.
                MainActivity.me.runOnGLThread(new Runnable()
                {
                    public void run()
                    {
                        nativeBuyConsumableItemFinishedCallback(tmpItemID1, successful1);
                    }
                });
                break;
            case MSG_BUY_NON_CONSUMABLE_ITEM_FINISHED:
                Log.d(TAG, "nativeBuyNonConsumableItemFinishedCallback called by mHandler");
                final int tmpItemID2 = msg.arg1;
                final boolean successful2 = msg.arg2 != 0;
                MainActivity.me.runOnGLThread(new Runnable()
                {
                    public void run()
                    {
                        nativeBuyNonConsumableItemFinishedCallback(tmpItemID2, successful2);
                    }
                });
                break;
            case MSG_RESET_BANNER_POSITION:
                // Uses the gravity CPP_resetBannerPosition stored just before posting this code.
                mBannerManager.resetBannerPosition(mAdGravity);
                break;
            case MSG_SHOW_ADS_MORE_WEB:
                showMoreWeb();
                break;
			}
		}
	};

    /**
     * Created lazily by createPhoneListener and kept, so onStart registers the same object each
     * time.
     */
    private OnePhoneStateListener myPhoneListener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		me = this;

		
		// Native methods resolve because the static initializer has already loaded the library by
		// now.
		ADMOBID = nativeGetID(PARAMETER_ADMOB_ID);
		MOBILECOREID = nativeGetID(PARAMETER_MOBILE_CORE_ID);
		MYGAMEID = nativeGetID(PARAMETER_GAME_ID);
		MOREURL = nativeGetID(PARAMETER_MORE_URL);
		NOTIURL = nativeGetID(PARAMETER_NOTI_URL);
		CURRENTVERSION = nativeGetID(PARAMETER_CURRENT_VERSION);
		CHARTBOOST_APPID = nativeGetID(PARAMETER_CHARTBOOST_APPID);
		CHARTBOOST_APPSIGNATURE = nativeGetID(PARAMETER_CHARTBOOST_APPSIGNATURE);

		Log.v(TAG, "ADMOB=" + ADMOBID);
		Log.v(TAG, "MOBILECOREID=" + MOBILECOREID);
		Log.v(TAG, "MYGAMEID=" + MYGAMEID);
		Log.v(TAG, "MOREURL=" + MOREURL);
		Log.v(TAG, "NOTIURL=" + NOTIURL);
		Log.v(TAG, "CURRENTVERSION=" + CURRENTVERSION);
		Log.v(TAG, "CHARTBOOST_APPID=" + CHARTBOOST_APPID);

		
		// cb must be set here before onStart, onBackPressed and the ad methods use it;
		// chartBoostDelegate already exists because field initializers run at construction, before
		// onCreate.
		cb = Chartboost.sharedChartboost();
		cb.onCreate(this, CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE, chartBoostDelegate);
		cb.startSession();
		
		
		// The content frame of the window; Banner2Manager receives it along with mHandler.
		mLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		mBannerManager = new Banner2Manager(this, mLayout, mHandler);
		
		MobileCore.init(this, MOBILECOREID, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.OFFERWALL); 
		// The billing key also comes from native code; buyItem uses mHelper for every purchase.
		mHelper = new IabHelper(this, nativeGetID(PARAMETER_ANDROID_IAP_KEY));
 
	}

	public static void CPP_startBanner()
	{
		// obtainMessage(what, arg1, arg2, obj) packs PUSH_TYPE_DIALOG into arg1 and the ad ID into
		// obj; startBanner unpacks them on the UI thread.
		Message msg = me.mHandler.obtainMessage(me.MSG_ADS_START_BANNER, me.PUSH_TYPE_DIALOG,
				0, ADMOBID);
		me.mHandler.sendMessage(msg);

	}

	public static void CPP_refreshBanner()
	{
		// Posted to mHandler so refreshBanner runs on the UI thread.
		me.mHandler.sendEmptyMessage(me.MSG_ADS_REFRESH_BANNER);
	}

	public static void CPP_showBanner()
	{
		Log.v("", "CPP_showBanner invoked");
		me.mHandler.sendEmptyMessage(me.MSG_SHOW_ADS_BANNER);
	}

	public static void CPP_hideBanner()
	{
		me.mHandler.sendEmptyMessage(me.MSG_HIDE_ADS_BANNER);
	}
	
	/**
	 * Maps 1 to 3 to top left, center and right, and 4 to 6 to the same along the bottom; for
	 * example 5 gives BOTTOM|CENTER_HORIZONTAL. A value of 0 or anything outside 1 to 6 keeps the
	 * current gravity, but the reposition message is still posted.
	 */
	public static void CPP_resetBannerPosition(int position) {
	    switch(position) {
	    case 1:
	        me.mAdGravity = Gravity.TOP|Gravity.LEFT;
	        break;
	    case 2:
            me.mAdGravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            break;
	    case 3:
            me.mAdGravity = Gravity.TOP|Gravity.RIGHT;
            break;
	    case 4:
            me.mAdGravity = Gravity.BOTTOM|Gravity.LEFT;
            break;
	    case 5:
            me.mAdGravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            break;
	    case 6:
            me.mAdGravity = Gravity.BOTTOM|Gravity.RIGHT;
            break;
	    case 0:
	    default:
	        break;
	    }
        me.mHandler.sendEmptyMessage(me.MSG_RESET_BANNER_POSITION);
	}

	public static void CPP_showMore()
	{
		me.mHandler.sendEmptyMessage(me.MSG_SHOW_ADS_MORE);
	}

	public static void CPP_exit()
	{
		me.mHandler.sendEmptyMessage(me.MSG_EXIT);
	}

	public static void CPP_showOfferWall()
	{
		me.mHandler.sendEmptyMessage(me.MSG_SHOW_OFFERWALL);
	}

	public static void CPP_showInterstitial()
	{
		me.mHandler.sendEmptyMessage(me.MSG_SHOW_ADS_INTERSTITIAL);
	}

	public static void CPP_showExitDialog()
	{
		me.mHandler.sendEmptyMessage(me.MSG_SHOW_EXIT_DLG);
	}
	/**
	 * Posts a consumable purchase; the outcome arrives later through
	 * nativeBuyConsumableItemFinishedCallback with the same ID.
	 */
	public static void CPP_buyItem(int itemID)
	{
		Message msg = me.mHandler.obtainMessage(me.MSG_BUY_CONSUMABLE_ITEM);
		msg.arg1 = itemID;
		me.mHandler.sendMessage(msg);
	}
	/**
	 * Like CPP_buyItem, but the outcome arrives through
	 * nativeBuyNonConsumableItemFinishedCallback.
	 */
	public static void CPP_buyItemNonConsumable(int itemID)
	{
		Message msg = me.mHandler.obtainMessage(me.MSG_BUY_NON_CONSUMABLE_ITEM);
		msg.arg1 = itemID;
		me.mHandler.sendMessage(msg);
	}
	

	

	public void buyItem(final int itemID, final boolean consumable)
	{
		// The code posted on completion decides which native callback receives the result.
		final int finished = consumable ? MSG_BUY_CONSUMABLE_ITEM_FINISHED : MSG_BUY_NON_CONSUMABLE_ITEM_FINISHED;
		// getItemSku turns the item ID into its SKU string; RC_REQUEST tags the purchase activity
		// result.
		mHelper.launchPurchaseFlow(this, getItemSku(itemID), RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener()
		{
			public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase purchase)
			{
				Log.d(TAG, "purchase of " + itemID + ": " + result);
				// A successful consumable purchase is consumed before it is reported, so the
				// reported success is the consume result. For example, if the purchase succeeds
				// but consume fails, native code receives false. Non-consumables and failed
				// purchases are reported at once.
				if (consumable && result.isSuccess())
				{
					mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener()
					{
						public void onConsumeFinished(IabHelper.Purchase purchase, IabHelper.IabResult result)
						{
							// Encodes success as 1 or 0 in arg2; handleMessage turns it back into
							// a boolean.
							mHandler.obtainMessage(finished, itemID, result.isSuccess() ? 1 : 0).sendToTarget();
						}
					});
				}
				else
				{
					mHandler.obtainMessage(finished, itemID, result.isSuccess() ? 1 : 0).sendToTarget();
				}
			}
		});
	}

	/**
	 * Returns null for an ID not listed; for example 0x10003 gives "sku3" and 0x100ca gives
	 * "sku2non".
	 */
	static String getItemSku(int itemID)
	{
		switch (itemID)
		{
		case ITEM_ID_1: return ITEM_SKU_1;
		case ITEM_ID_2: return ITEM_SKU_2;
		case ITEM_ID_3: return ITEM_SKU_3;
		case ITEM_ID_4: return ITEM_SKU_4;
		case ITEM_ID_5: return ITEM_SKU_5;
		case ITEM_ID_6: return ITEM_SKU_6;
		case ITEM_ID_7: return ITEM_SKU_7;
		case ITEM_ID_8: return ITEM_SKU_8;
		case ITEM_ID_9: return ITEM_SKU_9;
		case ITEM_ID_10: return ITEM_SKU_10;
		case ITEM_ID_1_NON_CONSUMABLE: return ITEM_SKU_1_NON_CONSUMABLE;
		case ITEM_ID_2_NON_CONSUMABLE: return ITEM_SKU_2_NON_CONSUMABLE;
		case ITEM_ID_3_NON_CONSUMABLE: return ITEM_SKU_3_NON_CONSUMABLE;
		case ITEM_ID_4_NON_CONSUMABLE: return ITEM_SKU_4_NON_CONSUMABLE;
		case ITEM_ID_5_NON_CONSUMABLE: return ITEM_SKU_5_NON_CONSUMABLE;
		default: return null;
		}
	}

	public void showBanner()
	{
		Log.v("", "showBanner called");
		mBannerManager.showBanner();
	}

	/**
	 * Unpacks the message built in CPP_startBanner; the try block catches a failing cast of
	 * msg.obj or an error from the banner manager, and prints it.
	 */
	public void startBanner(Message msg)
	{
		
		Log.v("", "startBanner called");
		try
		{
			int pushflag = msg.arg1;
			String admobId = (String) msg.obj;
			mBannerManager.startBanner(pushflag, admobId, mAdGravity);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void refreshBanner()
	{

		Log.v("", "refreshBanner called");
		// Uses the same flag and ad ID that CPP_startBanner sends.
		mBannerManager.refreshBanner(PUSH_TYPE_DIALOG, ADMOBID);

	}

	public void hideBanner()
	{
		Log.v("", "hideBanner called");
		mBannerManager.hideBanner();
	}

	/**
	 * When CURRENTVERSION equals "play", ignoring case, Chartboost shows more apps; otherwise the
	 * web page opens directly. If Chartboost fails to load, its delegate posts
	 * MSG_SHOW_ADS_MORE_WEB, so the web page still appears.
	 */
	public void showMore()
	{
		
		Log.v(TAG,"showMore called");
		if(CURRENTVERSION.equalsIgnoreCase("play")){
		    cb.showMoreApps();
		}else{
		    this.showMoreWeb();
		}

	}
	/**
	 * Opens Feature2Activity with a "url" extra made of MOREURL plus query parameters gameid, ver,
	 * model and l, where l is the ISO3 country code from getLocale.
	 */
	public void showMoreWeb(){
	    try
        { 
            Log.v(TAG,"start to load more page");
            Intent intent = new Intent();
            String url = MainActivity.MOREURL + "?gameid="+ MainActivity.MYGAMEID + "&ver=" + MainActivity.CURRENTVERSION +
                "&model="+ Build.MODEL + "&l=" + this.getLocale(this);
            intent.putExtra("url", url);
            intent.setClass(this, Feature2Activity.class);
            startActivity(intent);  
        }
        catch(Exception e)
        {
            // Any failure while building or starting the intent is logged and not passed on.
            Log.v(TAG,"exception!" +e.getMessage());
        }
	}

	public void showInterstitial()
	{
		Log.v(TAG,"showInterstitial called");		
		cb.showInterstitial();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only logs, then uses the default key handling.
		Log.v("", "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	public void showExitDialog()
	{
		// While a dialog exists, further calls do nothing, so dialogs never stack; both the Cancel
		// handler and the dismiss listener clear the field so the next call builds a new one.
		if (mExitDlg == null)
		{
			mExitDlg = new AlertDialog.Builder(this)
					.setTitle("   Quit Game?  ")
					.setNeutralButton("Exit",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									// finishMe finishes the activity and then ends the process.
									finishMe();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									mExitDlg = null;
								}
							}).create();
			mExitDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialog)
				{
					mExitDlg = null;
				}
			});
			mExitDlg.show();
		}
	}

	/**
	 * Shows the MobileCore offerwall first and opens the exit dialog only when the offerwall
	 * confirms.
	 */
	public void showMobileCoreExit()
	{
		try
		{
			CallbackResponse callback = new CallbackResponse()
			{
				public void onConfirmation(CallbackResponse.TYPE type)
				{
					showExitDialog();
					Log.e(TAG, "offerwall response=" + type);
					// Gives focus back to the GL view so key input reaches the game after the
					// overlay closes.
					mGLSurfaceView.requestFocus();

				}
			};
			MobileCore.showOfferWall(this, callback);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the MobileCore offerwall without the exit dialog; on confirmation only logs and
	 * refocuses the game view.
	 */
	private void showOfferWall()
	{
		Log.v("", "showOfferWall invoked");
		{
			boolean useMobileCore = true;
			if (useMobileCore)
			{
				try
				{
					CallbackResponse callback = new CallbackResponse()
					{
						public void onConfirmation(CallbackResponse.TYPE type)
						{
							Log.e(TAG, "offerwall response=" + type);
							mGLSurfaceView.requestFocus();
						}
					};
					MobileCore.showOfferWall(this, callback);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Registers the call-state listener here and removes it in onStop, so calls are tracked
		// only while the activity is started; any exception, such as a missing telephony service,
		// is printed and ignored.
		cb.onStart(this);
		try{
		    createPhoneListener(null);
		}catch(Exception e){
		    e.printStackTrace();
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		cb.onStop(this);
		try{
		removePhoneListener();
		}catch(Exception e){
		    e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Releases banner resources before the Chartboost teardown and super.onDestroy.
		if (mBannerManager != null)
		{
			mBannerManager.onDestroy();
		}
		cb.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		// Keep the game paused while a call is still going on speaker or headset

		AudioManager audioManager;
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		// When a call is active on speakerphone or a wired headset, the game resumes paused and
		// isActivityPaused stays true, so the idle call state later calls onResume again and takes
		// the normal branch, because isPhoneOn is false by then.
		if (isPhoneOn==true&&(audioManager.isSpeakerphoneOn()||audioManager.isWiredHeadsetOn()))
		{
			
			super.onResumeWithGamePaused();
		}
		else
		{
		    
	        super.onResume();
	        isActivityPaused = false;
		}
		if (mBannerManager != null)
		{
			mBannerManager.onResume();
		}
		try{
		// Runs on every resume; enableWakeLock returns early if the lock is still held, and any
		// exception is swallowed.
		enableWakeLock();
		}catch(Exception e){}

	}

	@Override
	public void onPause()
	{
	    // Set before anything else so the phone listener sees the paused state at once.
	    isActivityPaused = true;
		if (mBannerManager != null)
		{
			mBannerManager.onPause();
		}
		
		
		super.onPause();

		try{
		    disableWakeLock();
		}catch(Exception e){}
	}

	
	 /**
	  * Assigned in onCreate to the shared Chartboost instance.
	  */
	 private Chartboost cb;
	 /*
	 * Chartboost delegates to log delegate methods
	 */
	 private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

	     // The should* callbacks returning true let Chartboost go ahead with the request or
	     // display they ask about.
	     @Override
	     public boolean shouldRequestInterstitial(String location) {
	         Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
	         return true;
	     }

	     @Override
	     public boolean shouldDisplayInterstitial(String location) {
	         Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
	         return true;
	     }

	     /*
	      * Caches the next interstitial and gives focus back to the game view.
		  */	     
	     @Override
	     public void didDismissInterstitial(String location) {
	         cb.cacheInterstitial(location);
	         mGLSurfaceView.requestFocus();
	         Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
	     }

	     @Override
	     public void didCloseInterstitial(String location) {
	         Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
	     }

	     @Override
	     public void didClickInterstitial(String location) {
	         Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
	     }
	     
	     @Override
	     public void didShowInterstitial(String location) {
	         Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
	     }


	     @Override
	     public void didCacheInterstitial(String location) {
	         Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
	     }

	     @Override 
	     public void didFailToRecordClick(String uri, CBError.CBClickError error)
	     {
	          
	     }

	     @Override
	     public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	         // Logs the error's text form and does not retry.
	         Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED" + error.toString());
	     }

	     

	     

	     @Override
	     public boolean shouldRequestMoreApps() {
	         return true;
	     }

	     @Override
	     public boolean shouldDisplayLoadingViewForMoreApps() {
	         return true;
	     }

	     @Override
	     public boolean shouldDisplayMoreApps() {
	         Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
	         return true;
	     }

	     @Override
	     public void didDismissMoreApps() {
	         Log.i(TAG, "MORE APPS DISMISSED");
	         mGLSurfaceView.requestFocus();
	     }

	     @Override
	     public void didCloseMoreApps() {
	         Log.i(TAG, "MORE APPS CLOSED");
	     }

	     @Override
	     public void didClickMoreApps() {
	         Log.i(TAG, "MORE APPS CLICKED");
	     }

	     @Override
	     public void didShowMoreApps() {
	         Log.i(TAG, "MORE APPS SHOWED");
	     }

	     @Override
	     public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback) 
	     {
	         // Returning false means clicks do not pause for an age-gate confirmation.
	         return false;
	     }

	     @Override
	     public boolean shouldRequestInterstitialsInFirstSession() {
	         return true;
	     }

		/*
		 * Falls back to the web page of more games.
		 */
		@Override
		public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
		    Log.i(TAG, "MORE APPS REQUEST FAILED:" + error.toString() + " Now we show the web version");
		    // Posted through mHandler so showMoreWeb runs on the UI thread whatever thread this
		    // delegate is called on.
		    MainActivity.me.mHandler.sendEmptyMessage(MainActivity.me.MSG_SHOW_ADS_MORE_WEB);
		    
		}

		@Override
		public void didCacheMoreApps() {
		    
		     Log.i(TAG, "MORE APPS CACHED");
		}

	 };
	
	@Override
	public void onBackPressed()
	{

		Log.v(TAG,"onBackPressed called");
		// Chartboost returns true when it handles the back press itself, for example by closing
		// its view; only otherwise does the activity handle it.
		if (!cb.onBackPressed())
		{
			super.onBackPressed();
		}
	}
	
	
	/**
	 * Null until the first enableWakeLock; released in onPause.
	 */
	PowerManager.WakeLock mWakeLock;

	@SuppressWarnings("deprecation")
	void enableWakeLock()
	{
		try
		{
			// FLAG_KEEP_SCREEN_ON is added each time; the early return keeps a held lock from
			// being replaced by a new object, which would lose the reference needed to release it.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mWakeLock != null && mWakeLock.isHeld())
				return;
			PowerManager pMgr = (PowerManager) getSystemService(POWER_SERVICE);
			// A bright-screen lock with ON_AFTER_RELEASE, tagged "t"; this lock type is
			// deprecated, hence the annotation.
			mWakeLock = pMgr
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "t");
			mWakeLock.acquire();
		} catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	void disableWakeLock()
	{
		try
		{
			// The catch also covers a lock that was never created, since mWakeLock is null until
			// enableWakeLock succeeds.
			mWakeLock.release();
		} catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	

	/**
	 * Returns null when there is no telephony service or the lookup throws; otherwise returns the
	 * operator code the TelephonyManager reports.
	 */
	public static String getSimOperator(Context ctx)
	{
		String simOperator = null;
		try
		{

			TelephonyManager telmanager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telmanager)
				simOperator = telmanager.getSimOperator();

		} catch (Exception e)
		{

		}

		return simOperator;
	}

	
	/**
	 * Returns the three-letter ISO country code of the current configuration locale, for example
	 * "USA" for an en_US locale, or null if any link in the chain is null.
	 */
	public String getLocale(Context context)
	{
		String ret = null;
		if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null)
			ret = context.getResources().getConfiguration().locale.getISO3Country();
		return ret;
	}

	
	 
	public void finishMe()
	{
		// finish() alone would let the lifecycle continue; System.exit(0) then ends the whole
		// process at once.
		finish();
		System.exit( 0 );
	}
	 
	

	/**
	 * Lazily builds the listener and registers it for call-state changes only; repeated calls
	 * register the same object again.
	 */
	public void createPhoneListener(View v) {
	    TelephonyManager telephony = (TelephonyManager)
	                    getSystemService(Context.TELEPHONY_SERVICE);
	    // Create a new phone state listener
	    if(myPhoneListener == null){
	    myPhoneListener = new OnePhoneStateListener();
	    }
	    // Tell the system to notify our phone listener
	    // when the phone state changes
	    telephony.listen(myPhoneListener,
	                    PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * LISTEN_NONE unregisters the listener; the object is kept for the next createPhoneListener.
	 */
	public void removePhoneListener() {
	    if(myPhoneListener != null){
	        TelephonyManager telephony = (TelephonyManager)
	                getSystemService(Context.TELEPHONY_SERVICE);
	        
	        telephony.listen(myPhoneListener,
	                        PhoneStateListener.LISTEN_NONE);
	    }
	}
	
	
	/**
	 * Each call state updates isPhoneOn, then posts to the UI thread to call the activity's own
	 * onPause or onResume. For example, ringing sets isPhoneOn true and pauses a running activity;
	 * going idle sets it false and resumes a paused one. The isActivityPaused checks stop the
	 * calls from repeating.
	 */
	class OnePhoneStateListener extends PhoneStateListener {

        
        @Override
        public void onCallStateChanged(int state,
                                       String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:

                    Log.i(TAG, "PHONE CALL FINISHED,onResume");
                    isPhoneOn = false;
                    me.runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            if (me.isActivityPaused) {
                                // Calls the activity's own onResume directly, so the audio check
                                // and wake-lock steps run again.
                                me.onResume();
                            }
                        }
            
                        });
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(TAG, "GOT A PHONE CALL,onPuase");
                    isPhoneOn = true;
                    me.runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            if (!me.isActivityPaused) {
                                me.onPause();
                            }

                        }
            
                    });
                    
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "GOT A PHONE CALL,onPuase");
                    isPhoneOn = true;
                    me.runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            if (!me.isActivityPaused) {
                                me.onPause();
                            }
                        }
            
                        });
                    
                    break;
            }
            // Passes the state on to the base PhoneStateListener after the local handling.
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
        // Replaces the default view so the EGL configuration below applies.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // currently use RGB_565 as default  
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    static {
        // Runs when the class loads, before onCreate, so nativeGetID and the callbacks resolve
        // against libgame.so.
        System.loadLibrary("game");
    }
    
    /**
     * Native entry points: one returns the configuration string for a PARAMETER_ key; the two
     * callbacks report purchase results and are only called on the GL thread.
     */
    public static native String nativeGetID(int ID);
    public static native void nativeBuyConsumableItemFinishedCallback(int ID, boolean successful);
    public static native void nativeBuyNonConsumableItemFinishedCallback(int ID, boolean successful);
	
}
