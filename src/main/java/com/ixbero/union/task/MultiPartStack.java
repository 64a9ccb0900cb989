/*
 * Runs every Volley request through a new Apache DefaultHttpClient instead of the HurlStack
 * connection it extends. It builds the HTTP request from the Volley method, copies the extra and
 * request headers, adds a Basic Authorization header from the stored user name and password, sets
 * 30-second timeouts and executes. POST bodies come from a MultiPostRequest's parameter map:
 * multipart when any value is a File, otherwise just the INFO string as a UTF-8 body. It also
 * defines an upload size limit and a matching exception type.
 */
package com.ixbero.union.task;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;
import com.ixbero.union.IxberoApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 作用：重写了HurlStack类，目的是为了能发送文件和参数
 * 
 */
public class MultiPartStack extends HurlStack{
	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes.
	 */
	public static final int UPLOAD_FILE_MAX_SIZE = 3*1024*1024;
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String TAG = MultiPartStack.class.getSimpleName();
	
	/**
	 * Returns an Apache HttpResponse, so every request on this stack goes through
	 * performMultiPartRequest and never through HurlStack's own code.
	 */
	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		return performMultiPartRequest(request,additionalHeaders);
	}
	
	/**
	 * setHeader replaces an earlier header with the same name, so a later call overrides an
	 * earlier one.
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
		for (String key:headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	/**
	 * 以Post方式，发送multipart请求
	 * 
	 * @param request
	 * @param additionalHeaders
	 * @return
	 * @throws IOException
	 * @throws AuthFailureError
	 */
	public HttpResponse performMultiPartRequest(Request<?> request,Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		HttpUriRequest httpRequest = createMultiPartRequest(request,additionalHeaders);
		// Request headers are applied after the additional ones, so on a name clash the request's
		// own value wins.
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());
		// Read from the application for each request; if either value is null, Java string
		// concatenation puts the text "null" in its place.
		String username = IxberoApplication.getInstance().getContent_String("user_name");
		String password = IxberoApplication.getInstance().getContent_String("pwd");
		byte[] bytes = (username + ":" + password).getBytes();
		// With user "a" and password "b", "a:b" encodes to "YTpi". addHeader adds to, rather than
		// replaces, any Authorization header set above.
		httpRequest.addHeader("Authorization","Basic " + encodeToString(bytes));
		HttpParams httpParams = httpRequest.getParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParams,timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParams,timeoutSocket);
		// A new client is built for each request and configured from the params of this request,
		// so the timeouts apply to it.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// Zero retries means Volley's network layer gives up after the first timeout instead of
		// resending.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		return httpClient.execute(httpRequest);
	}
	
	/**
	 * NO_WRAP keeps the output on one line with no trailing newline, as a header value requires.
	 */
	public static String encodeToString(byte[] bytes){
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

	static HttpUriRequest createMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
		switch (request.getMethod()) {
		// Sent as POST with the raw body when getBody returns non-null, otherwise as GET.
		case Request.Method.DEPRECATED_GET_OR_POST: {
			byte[] postBody = request.getBody();
			if (postBody != null) {
				HttpPost postRequest = new HttpPost(request.getUrl());
				if (request.getBodyContentType() != null)
					postRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
				HttpEntity entity = new ByteArrayEntity(postBody);
				postRequest.setEntity(entity);
				return postRequest;
			}
			return new HttpGet(request.getUrl());
		}
		case Request.Method.GET:
			return new HttpGet(request.getUrl());
		case Request.Method.DELETE:
			return new HttpDelete(request.getUrl());
		// Every POST takes the parameter-map path, which needs the request to be a
		// MultiPostRequest; any other POST request fails with a ClassCastException in
		// setMultiPartBody.
		case Request.Method.POST: {
			HttpPost postRequest = new HttpPost(request.getUrl());
			setMultiPartBody(postRequest, request);
			return postRequest;
		}
		// PATCH sends getBody raw, with the request's content type when one is given.
		case Request.Method.PATCH: {
			HttpClientStack.HttpPatch patchRequest = new HttpClientStack.HttpPatch(request.getUrl());
			if (request.getBodyContentType() != null)
				patchRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
			byte[] patchBody = request.getBody();
			if (patchBody != null)
				patchRequest.setEntity(new ByteArrayEntity(patchBody));
			return patchRequest;
		}
		// PUT, HEAD and any other method end up here.
		default:
			throw new IllegalStateException("Unknown request method.");
		}
	}
	/**
	 * 设置参数体
	 * @param postRequest
	 * @param request
	 */
	private static void setMultiPartBody(HttpPost postRequest, Request<?> request) throws AuthFailureError {
		MultiPostRequest post = (MultiPostRequest) request;
		Map<String, Object> params = post.getHttpPostParams();
		// One File value anywhere in the map is enough to switch the whole body to multipart.
		if(hasFile(params)){
			MultipartEntity mpe = buildParam(params);
			postRequest.setEntity(mpe);
		}else{
			// Only the INFO entry is sent on this path; other string entries in the map are not
			// included.
			String info = (String) params.get(HttpProtocol.INFO);
			try {
				// Apache's StringEntity sets a text/plain content type with the given charset, and
				// rejects a null string with IllegalArgumentException.
				StringEntity entity = new StringEntity(info, "UTF-8");
				postRequest.setEntity(entity);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 构造参数
	 * @param param
	 * @return
	 */
	private static MultipartEntity buildParam(Map<String, Object> param) {
		// Strings become UTF-8 text parts and Files become file parts; null values and any other
		// type are skipped. For example, {info: "{}", photo: File} yields two parts.
		MultipartEntity multipartEntity = new MultipartEntity();
		for (Map.Entry<String, Object> entity : param.entrySet()) {
			String name = entity.getKey();
			Object value = entity.getValue();
			try {
				if (value != null) {
					if (value instanceof String) {
						
						multipartEntity
								.addPart(name, new StringBody((String) value, Charset.forName("UTF-8")));
					}
				}
				if (value != null) {
					if (value instanceof File) {

						multipartEntity.addPart(name,new FileBody((File) value));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return multipartEntity;
	}
	/**
	 * 是否包含文件信息
	 * @param param
	 * @return
	 */
	private static boolean hasFile(Map<String, Object> param){
		// Returns on the first File found, so a map with no File values is scanned in full.
		for (Map.Entry<String, Object> entity : param.entrySet()) {
			Object value = entity.getValue();
			if (value != null) {
				if (value instanceof File) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 文件大小超过限定值
	 *
	 *
	 */
	static class FileSizeOverMAXLimitException extends Exception{
		/**
		 * The four constructors pass their message and cause straight to Exception.
		 */
		public FileSizeOverMAXLimitException() {
			super();
		}
		public FileSizeOverMAXLimitException(String detailMessage) {
			super(detailMessage);
		}

		public FileSizeOverMAXLimitException(String detailMessage,
				Throwable throwable) {
			super(detailMessage, throwable);
		}

		public FileSizeOverMAXLimitException(Throwable throwable) {
			super(throwable);
		}
	
	}
	

}
