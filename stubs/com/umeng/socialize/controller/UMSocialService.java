/* Stand-in for the Umeng social SDK's older share service (served by no registry). */
package com.umeng.socialize.controller;

public class UMSocialService {
	public final String descriptor;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}
}
