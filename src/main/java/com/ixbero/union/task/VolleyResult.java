/*
 * Splits one server reply into its message, its object or array payload, and an error message that
 * is set only when the code is not 200.
 */
package com.ixbero.union.task;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作用：服务器应答 {"code":200,"msg":"...","content":{...}或[...]} 的解析结果。
 * code不是200时，errorMsg为服务器给的msg，HttpProtocol据此回调onExecuteFail。
 * 列表放在content里，或放在content的"result"里（分页列表），getArray都能取到。
 */
public class VolleyResult {
	public static final int CODE_SUCCESS = 200;
	private String msg;
	private String errorMsg;
	private JSONObject content;
	private JSONArray array;

	public VolleyResult() {
	}

	/**
	 * @param response 服务器应答
	 * @param isCache  应答是否取自缓存（解析相同）
	 */
	public VolleyResult(JSONObject response, boolean isCache) {
		// A reply with no "code" gets -1 here and so counts as a failure.
		int code = response.optInt("code", -1);
		msg = response.optString("msg");
		content = response.optJSONObject("content");
		// If "content" is an object, the list is read from its "result" field. Otherwise "content"
		// itself is tried as an array. For example, {"content":[...]} yields that array, and
		// {"content":{"result":[...]}} yields the inner one.
		array = content != null ? content.optJSONArray("result") : response.optJSONArray("content");
		if (code != CODE_SUCCESS) {
			// An empty or missing msg produces a fallback such as "请求失败(-1)", so a failed reply
			// always has a non-empty error text.
			errorMsg = TextUtils.isEmpty(msg) ? "请求失败(" + code + ")" : msg;
		}
	}

	public String getMsg() {
		return msg;
	}

	public JSONObject getContent() {
		return content;
	}

	public JSONArray getArray() {
		return array;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
