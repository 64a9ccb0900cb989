/* Stand-in for the Umeng social SDK's SMS share platform (served by no registry). */
package com.umeng.socialize.sso;

public class SmsHandler {
	public static boolean added;

	public void addToSocialSDK() {
		added = true;
	}
}
