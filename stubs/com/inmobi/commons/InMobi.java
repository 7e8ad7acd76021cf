/*
 * Stand-in for the InMobi SDK's set-up: there is no network here, so there is nothing to set up.
 */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
	public static void initialize(Activity activity, String propertyId) {
	}
}
