/*
 * A Volley POST request that carries an Object-valued parameter map for MultiPartStack to turn
 * into the body, uses a cache key the caller supplies, and parses the reply body as JSON before
 * passing it to the success listener.
 */
package com.ixbero.union.task;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类请求方式为POST
 */
public class MultiPostRequest extends Request<JSONObject> {
	private Map<String, Object> mMap;
	private Response.Listener<JSONObject> mListener;
	private String mCacheKey;

	/**
	 * @param url
	 *            ：请求的网址
	 * @param cacheKey
	 *            ：缓存key，本例中为规则构造出的“服务器地址-name-value-name-value....-...”
	 * @param map
	 *            ：参数
	 * @param listener
	 *            ：成功回调方法
	 * @param errorListener
	 *            ：错误回调方法
	 */
	public MultiPostRequest(String url, String cacheKey,
			Map<String, Object> map, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Fixed to POST, so MultiPartStack always builds the body from mMap.
		super(Method.POST, url, errorListener);
		mListener = listener;
		mMap = map;
		mCacheKey = cacheKey;
	}

	/**
	 * Replaces Volley's URL-based default, so different bodies sent to one URL get separate cache
	 * entries.
	 */
	@Override
	public String getCacheKey() {
		return mCacheKey;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> response2 = null;
		try {
			// The charset comes from the Content-Type header; Volley's parser falls back to
			// ISO-8859-1 when none is given.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			// The cache entry is built from the reply headers; Volley stores it only when the
			// request's shouldCache flag is set.
			response2 = Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			response2 = Response.error(new ParseError(e));
		} catch (JSONException je) {
			// A non-JSON reply goes to the error listener as a ParseError.
			response2 = Response.error(new ParseError(je));
		}
		return response2;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	public Map<String, Object> getHttpPostParams() {
		// Returns the very map passed to the constructor.
		return mMap;
	}

}
