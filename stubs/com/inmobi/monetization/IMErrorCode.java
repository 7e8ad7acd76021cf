/*
 * Stand-in for InMobi's error codes.
 */
package com.inmobi.monetization;

public enum IMErrorCode {
	NETWORK_ERROR
}
