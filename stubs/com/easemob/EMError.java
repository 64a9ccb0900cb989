/* Stand-in for the Easemob IM SDK's error codes (served by no registry): the ones the app reads. */
package com.easemob;

public class EMError {
	/** The account has logged in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;
}
