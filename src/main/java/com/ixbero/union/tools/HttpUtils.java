/*
 * Sends POST requests to the server and returns the reply as text. There are two entry points:
 * postString sends a URL-encoded form, and uploadStreamFile sends a multipart body with text
 * fields and one file part. Both go through open, which first rewrites the address with localize
 * and then percent-escapes it. Both read the reply through read, which also returns the body of an
 * error status.
 */
package com.ixbero.union.tools;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用：以POST方式向服务器提交表单或上传文件，返回服务器应答的文本
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";
	/** 服务器地址设置：设置后，代码中写定地址的协议、主机和端口都换成它（例如 http://127.0.0.1:8080） */
	public static final String SERVER_PROPERTY = "ixbero.server";

	/**
	 * 把地址的协议、主机和端口换成设置的服务器地址；未设置时原样返回
	 */
	public static String localize(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// An unset or empty property, or a null URL, leaves the address untouched.
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		return url.replaceFirst("^(?i)https?://[^/?#]*", server);
	}

	/**
	 * 提交表单，返回应答文本
	 */
	public static String postString(String url, HashMap<String, Object> params) throws Exception {
		return postString(url, params, true);
	}

	/**
	 * 提交表单，返回应答文本
	 * @param isLog 是否在日志中记下应答
	 */
	public static String postString(String url, HashMap<String, Object> params, boolean isLog) throws Exception {
		StringBuilder form = new StringBuilder();
		// Both keys and values are encoded as UTF-8. A null value becomes the text "null" through
		// String.valueOf.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			String result = read(conn);
			if (isLog) {
				Log.d(TAG, url + " -> " + result);
			}
			return result;
		} finally {
			// Runs even if writing or reading throws, so the connection is released on failure
			// too.
			conn.disconnect();
		}
	}

	/**
	 * 以multipart方式上传文件流，map中的各项作为表单字段一并提交
	 */
	public static String uploadStreamFile(String url, InputStream is, Map<String, String> map) throws Exception {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
		}
		// The part is named "file"; its file name takes the map's "FileType" value as its
		// extension.
		builder.addBinaryBody("file", is, ContentType.DEFAULT_BINARY, "file." + map.get("FileType"));
		HttpEntity entity = builder.build();
		HttpURLConnection conn = open(url);
		// Copies the builder's content type, which carries the multipart boundary, onto the
		// connection; without it the server could not split the parts.
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		OutputStream out = conn.getOutputStream();
		entity.writeTo(out);
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(localize(url))).openConnection();
		// Connect and read each time out after 30 seconds; a timeout surfaces as an IOException to
		// the caller.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	/** 地址里不许直接出现的字符（如 { } 空格 汉字）按UTF-8转成%XX */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		// Works on UTF-8 bytes, so a Chinese character becomes three %XX groups.
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			// Printable ASCII passes through except the listed characters. '%' is not listed, so
			// sequences that are already escaped are left alone.
			if (c > 0x20 && c < 0x7f && "{}|\\^`\"<>".indexOf(c) < 0) {
				sb.append(c);
			} else {
				// For example, a space becomes "%20" and "{" becomes "%7B".
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Status codes of 400 and above read the error stream, so a server error body is returned
		// as text instead of throwing.
		InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A missing error stream yields an empty string.
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		return out.toString("UTF-8");
	}
}
