/*
 * Stand-in for the MobileCore SDK's offer wall callback.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		OFFERWALL_NOT_READY
	}

	void onConfirmation(TYPE type);
}
