/*
 * Stand-in for Google Play in-app billing. There is no store here, so it answers unpaid: a purchase
 * fails unless a test's own call setPaid(true) has set it paid; a product with no SKU fails as the store
 * fails an unknown product; a purchase made through this helper can be consumed once. The answers are
 * posted on the main looper.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static boolean paid = false;
	private final Set<Purchase> mOwned = new HashSet<Purchase>();

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabResult {
		private final int mResponse;

		IabResult(int response) {
			mResponse = response;
		}

		public boolean isSuccess() {
			return mResponse == BILLING_RESPONSE_RESULT_OK;
		}

		public String toString() {
			return "IabResult: " + mResponse;
		}
	}

	public static class Purchase {
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public static void setPaid(boolean paidForTest) {
		paid = paidForTest;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		final int response = sku == null ? BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE
				: paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED;
		final Purchase purchase = response == BILLING_RESPONSE_RESULT_OK ? new Purchase() : null;
		if (purchase != null)
			mOwned.add(purchase);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(response), purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final int response = mOwned.remove(purchase) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(response));
			}
		});
	}
}
