/* Stand-in for the Umeng social SDK's platform list (served by no registry). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ
}
