/*
 * Stand-in for the Chartboost SDK's errors.
 */
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBClickError {
	}

	public enum CBImpressionError {
		INTERNET_UNAVAILABLE
	}
}
