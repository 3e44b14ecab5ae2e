/*
 * Performs blocking HTTP GETs and returns the whole body as a UTF-8 string, or null on any
 * exception, so callers must run it off the main thread.
 */
package com.quarotia.xigua.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 GET 请求工具（微信登录读取 token 和用户信息）
 */
public class HttpClientUtil {
	/**
	 * The context is ignored; each call returns a new instance that holds no state.
	 */
	public static HttpClientUtil getHttpClient(Context context) {
		return new HttpClientUtil();
	}

	/**
	 * 返回响应体，失败时返回 null
	 */
	public String sendGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The entire body is buffered in memory, 4096 bytes at a time.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
