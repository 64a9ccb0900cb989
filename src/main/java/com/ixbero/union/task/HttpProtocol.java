/*
 * Wraps each caller's JSON request in a shared envelope of platform, version, timestamp, app name
 * and device ID fields, and posts that envelope as one string under the "info" key through the
 * application's shared Volley queue as a MultiPostRequest. Replies are wrapped in VolleyResult and
 * sent to the callback's success or fail method. On a network error, a cached reply stored under
 * the same key is delivered instead, if one exists. The URL must be set before posting, since it
 * is both the target and the prefix of the cache key. A loading dialog can be shown while a
 * request is in flight.
 */
package com.ixbero.union.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.tools.HttpUtils;
import com.ixbero.union.tools.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：发送HttpRequest请求，并在收到反馈后，回调执行相关方法
 */
public class HttpProtocol {
	/**
	 * Parameter map reused by every post from this instance; each postRequest overwrites its INFO
	 * entry rather than adding a new one.
	 */
	private HashMap<String, Object> mRequestHashMap = new HashMap<String, Object>();
	/**
	 * Records the caller's flag only; postMap is handed false, so requests from this class are
	 * sent with Volley caching off.
	 */
	private boolean isCache = false;
	private RequestQueue requestQueue;
	private String http_url;
	public static final String INFO = "info";
	private static final String REQUEST = "request";
	private static final String VER = "version";
	private static final String PLATFORM = "platform";
	private static final String TIMESTAMP = "timestamp";
	private static final String APPNAME = "appname";
	private static final String IMEI = "imei";
	private String appname;
	/**
	 * Built once in the constructor and reused, so every post from one instance carries the same
	 * timestamp, and the REQUEST entry holds only the latest body.
	 */
	private JSONObject mInfoJson;
	private String imei;
	private String platform;
	private String ver;
	private Context context;
	private LoadingDialog mLoadingDialog;
	private boolean isProgressShow;
	private long time;

	public HttpProtocol(Context context) {
		this.context = context;
		// The queue comes from the application object, so requests from all instances share one
		// queue and one cache.
		requestQueue = IxberoApplication.mRequestQueue;
		mInfoJson = new JSONObject();

		appname = IxberoApplication.getContext().getPackageName();
		imei = getIMEI();
		platform = "android";
		ver = getAppVersion();
		time = System.currentTimeMillis();
		mLoadingDialog = new LoadingDialog(context);

		// A JSONException from put is only logged, leaving the keys already added in place.
		try {
			mInfoJson.put(PLATFORM, platform);
			mInfoJson.put(VER, "1.4.0");
			mInfoJson.put(TIMESTAMP, time + "");
			mInfoJson.put(APPNAME, "xinyipatient");
			// If getIMEI returned null, org.json's put removes the key rather than storing null,
			// so the envelope then has no imei entry.
			mInfoJson.put(IMEI, imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否显示网络请求提醒动画
	 * 
	 * @param isProgressShow
	 */
	public void setProgress(boolean isProgressShow) {
		// Read both when postMap shows the dialog and when the callbacks dismiss it.
		this.isProgressShow = isProgressShow;
	}

	/**
	 * 设置服务器地址
	 * 
	 * @param http_url
	 */
	public void setHttp_url(String http_url) {
		// Used as the request address after HttpUtils.localize, and raw as the first part of the
		// cache key.
		this.http_url = http_url;
	}

	/**
	 * 以post方式，发送Request请求
	 * 
	 * @param requestJson
	 *            ：json格式传递的请求信息
	 * @param isAllowCache
	 *            ：仅被记录下来；新请求的数据不会被缓存，但在发请求失败后
	 *            ，依然可以用缓存里有的数据
	 * @param resultBack
	 *            ：执行结束回调方法
	 */
	public void postRequest(JSONObject requestJson, boolean isAllowCache,
			final ProtocolResultCallBack resultBack) {
		try {
			// put replaces any earlier request stored under the same key.
			mInfoJson.put(REQUEST, requestJson);
			this.isCache = isAllowCache;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole envelope goes out as one string; MultiPartStack sends it as the plain body
		// when no File is among the parameters.
		mRequestHashMap.put(INFO, mInfoJson.toString());
		postMap(requestQueue, mRequestHashMap, false, resultBack);
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param requestQueue
	 * @param parameter
	 * @param isAllowCache
	 * @param resultBack
	 */
	private void postMap(final RequestQueue requestQueue,
			final HashMap<String, Object> parameter, boolean isAllowCache,
			final ProtocolResultCallBack resultBack) {
		// Shown only if enabled and not already showing, so overlapping requests share one dialog,
		// and the first reply to arrive dismisses it.
		if (!mLoadingDialog.isShowing() && isProgressShow) {
			mLoadingDialog.show();
		}
		Request<JSONObject> request = null;
		Log.d("请求url:", http_url);
		// The cache key is computed here and again in the error path from the same map; the two
		// match only if the map is unchanged in between.
		request = new MultiPostRequest(HttpUtils.localize(http_url), getCacheKey(parameter),
				parameter, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (mLoadingDialog.isShowing() && isProgressShow) {
							mLoadingDialog.dismiss();
						}
						// false marks a live reply rather than one read from the cache.
						VolleyResult netResponse = new VolleyResult(response,
								false);
						protocolSuccess(resultBack, netResponse);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mLoadingDialog.isShowing() && isProgressShow) {
							mLoadingDialog.dismiss();
						}
						// Appending "" turns a null message into the text "null" before it reaches
						// Log.
						Log.e("返回错误:", error.getMessage() + "");
						VolleyResult localResponse = new VolleyResult();
						// A cached entry under this request's key takes priority over every error
						// type, including auth failures, and is delivered through protocolSuccess
						// marked as from cache.
						if (requestQueue.getCache().get(
								getCacheKey(parameter)) != null) {

							String str = new String(requestQueue.getCache().get(
									getCacheKey(parameter)).data);
							try {
								// If the cached bytes are not valid JSON, the exception is only
								// logged and the empty VolleyResult made above is passed on
								// instead.
								localResponse = new VolleyResult(
										new JSONObject(str), true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							protocolSuccess(resultBack, localResponse);
						} else if (error instanceof AuthFailureError) {
							localResponse.setErrorMsg("com.android.volley.AuthFailureError");
							ToastUtils.show(context, "帐号或密码错误");
							resultBack.onExecuteFail(localResponse);
						} else {
							ToastUtils.show(context, "网络请求失败，请重试");
							resultBack.onExecuteFail(localResponse);
						}
					}

				});
		// Always false when called from postRequest, so Volley neither stores this reply nor
		// offers it as a cache hit.
		request.setShouldCache(isAllowCache);
		requestQueue.add(request);
	}

	/**
	 * 发送Http请求完毕后，同步调用resultBack中的相应方法
	 * 
	 * @param resultBack
	 * @param response
	 */
	public void protocolSuccess(ProtocolResultCallBack resultBack,
			VolleyResult response) {
		// TextUtils.isEmpty treats null and "" alike, so success means no error message was set.
		if (TextUtils.isEmpty(response.getErrorMsg())) {
			resultBack.onExecuteSuccess(response);
		} else {
			resultBack.onExecuteFail(response);
		}
	}

	private String getCacheKey(Map<String, Object> parameter) {
		String key = http_url;
		for (Map.Entry<String, Object> entity : parameter.entrySet()) {
			String name = entity.getKey();
			Object value = entity.getValue();
			if (value != null) {
				if (!(value instanceof File))
					key += "-" + name + "-" + String.valueOf(value);
			}
		}
		return key;
	}

	/**
	 * Returns null if the package lookup throws, since the exception is swallowed.
	 */
	private String getAppVersion() {
		String appver = null;
		PackageManager packageManager = (IxberoApplication.getContext())
				.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					(IxberoApplication.getContext()).getPackageName(), 0);
			appver = packInfo.versionName;
		} catch (Exception e) {

		}
		return appver;
	}

	/**
	 * Returns null if the telephony service or getDeviceId throws, for example when the permission
	 * is missing; the exception is swallowed.
	 */
	private static String getIMEI() {
		Context context = IxberoApplication.getContext();
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {

		}
		return imei;
	}
	/**
	 * 定义各请求执行结束后的回调方法
	 * 
	 */
	public interface ProtocolResultCallBack {
		/**
		 * Httprequest请求执行成功
		 * 
		 * @param paramVolleyResult
		 */
		public void onExecuteSuccess(VolleyResult paramVolleyResult);

		/**
		 * Httprequest请求执行失败
		 * 
		 * @param paramVolleyResult
		 */
		public void onExecuteFail(VolleyResult paramVolleyResult);

	}
}
