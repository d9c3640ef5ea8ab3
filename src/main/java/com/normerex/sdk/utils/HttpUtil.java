/*
 * Blocking HTTP helpers that encode a parameter map as a UTF-8 form string and send it as a POST
 * body or a GET query. Every request passes through target, which may rewrite the host, and then
 * through request. request never throws: it returns the body, including error bodies for status
 * 400 and above, or an empty string.
 */
package com.normerex.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单POST和带查询串的GET，阻塞调用（只在工作线程里用），返回响应正文，出错时返回空串。
 * 设了系统属性 normerex.api（如 http://127.0.0.1:8080）时，发往SDK自己主机的请求改发到该地址，路径和查询串不变。
 */
public final class HttpUtil {
	/**
	 * Hosts matched case-insensitively by target; only these are redirected.
	 */
	private static final String[] SDK_HOSTS = { "api.gamesdk.example", "adapi.gamesdk.example",
			"api.gameplatform.example", "api.accounts.example", "my.gamesdk.example", "my.gameplatform.example",
			"api.weixin.qq.com" };

	public static String httpPost(String url, Map<String, String> params) {
		return request("POST", url, encode(params));
	}

	public static String httpGet(String url, Map<String, String> params) {
		String query = encode(params);
		// '?' is added only when the url has none, so a url ending /a?x=1 with y=2 ends
		// /a?x=1&y=2; empty params leave the url unchanged.
		return request("GET", query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query, null);
	}

	/** 按系统属性 normerex.api 改写SDK主机的地址 */
	static String target(String url) {
		String api = System.getProperty("normerex.api");
		if (api == null || api.length() == 0) {
			return url;
		}
		try {
			URL u = new URL(url);
			for (String host : SDK_HOSTS) {
				if (host.equalsIgnoreCase(u.getHost())) {
					String file = u.getFile();
					// getFile keeps the path and query but drops scheme, host and port. A trailing
					// slash on the base is cut, so /p?q=1 joins as base/p?q=1 and not base//p?q=1.
					return (api.endsWith("/") ? api.substring(0, api.length() - 1) : api) + file;
				}
			}
		} catch (Exception e) {
			// A malformed url is logged and falls through unchanged.
			LogUtils.warn("bad url " + url);
		}
		return url;
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Null values are sent as empty strings. A null key makes URLEncoder fail,
					// which surfaces as IllegalStateException from httpPost or httpGet rather than
					// as an empty result.
					String value = e.getValue() == null ? "" : e.getValue();
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static String request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length mode sends a Content-Length taken from the UTF-8 byte count, not
				// the character count.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.close();
			}
			// For error status codes the error stream is read, so the server's message is still
			// returned; either stream may be null.
			InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null) {
				return "";
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.warn(method + " " + url + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				// Disconnect runs on every path, including failures.
				conn.disconnect();
			}
		}
	}
}
