/*
 * Stand-in for the Chartboost SDK's delegate.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);

	boolean shouldDisplayInterstitial(String location);

	void didDismissInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickInterstitial(String location);

	void didShowInterstitial(String location);

	void didCacheInterstitial(String location);

	void didFailToRecordClick(String uri, CBError.CBClickError error);

	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

	boolean shouldRequestMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldDisplayMoreApps();

	void didDismissMoreApps();

	void didCloseMoreApps();

	void didClickMoreApps();

	void didShowMoreApps();

	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback);

	boolean shouldRequestInterstitialsInFirstSession();

	void didFailToLoadMoreApps(CBError.CBImpressionError error);

	void didCacheMoreApps();
}
