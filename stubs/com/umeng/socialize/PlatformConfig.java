/* Stand-in for the Umeng social SDK (served by no registry): keeps the platform keys it is given. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	public static final Map<String, String[]> configs = new HashMap<String, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		configs.put("weixin", new String[] { appId, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		configs.put("qzone", new String[] { appId, appKey });
	}
}
