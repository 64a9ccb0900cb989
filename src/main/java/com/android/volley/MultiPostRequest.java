/*
 * Sends a POST to the given URL and turns the reply body into a JSONObject that is handed to the
 * success listener. The body is decoded with the charset named in the response headers, and cache
 * metadata is read from the same headers. Each request carries a gzip Accept-Encoding header, the
 * value from Const.getCookieid() and the system http.agent property as User-Agent. The parameter
 * map is kept as passed in and exposed through getHttpPostParams.
 */
package com.android.volley;

import com.android.volley.toolbox.HttpHeaderParser;
import com.umeng.socialize.utils.Log;
import com.ixbero.union.tools.Const;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.CharArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPostRequest extends Request<JSONObject> {
	private Response.Listener<JSONObject> mListener;
	private Map<String, Object> mMap;

	public MultiPostRequest(String url, String cachekey, Map<String, Object> map, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorlistener) {
		super(Method.POST, url, errorlistener);
		mListener = listener;
		mMap = map;
		// Stores the caller's key in the base class field mCacheKey, so the base class does not
		// pick it.
		mCacheKey = cachekey;
	}

	// 解析网络请求的方法
	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> result = null;
		try {
			String jsonstr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.d("请求返回:", jsonstr + "=");
			JSONObject json = new JSONObject(jsonstr);
			result = Response.success(json,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException e) {
			result = Response.error(new ParseError(e));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the whole stream as UTF-8 in 1024-char chunks into a growing buffer, and closes the
	 * reader even when a read throws.
	 */
	private static String toString(InputStream is) throws IllegalStateException,
			IOException {
		Reader reader = null;
		String charset = "UTF-8";
		reader = new InputStreamReader(is, charset);
		CharArrayBuffer buffer = new CharArrayBuffer(2048);
		try {
			char[] tmp = new char[1024];
			int l;
			while ((l = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}
		} finally {
			reader.close();
		}
		return buffer.toString();
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
	
	public Map<String, Object> getHttpPostParams() {
		return mMap;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null when the system property is unset; the HashMap still stores that entry.
		String userAgent = System.getProperty("http.agent");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "gzip");
		headers.put("cookieid", Const.getCookieid());
		headers.put("User-Agent", userAgent);
		return headers;
	}

}
