/*
 * Each construction sends one POST command: a JsonObjectPostRequest is built for ConnectUrl.url +
 * "?cmd=" + cmd with an error listener and the optional loading dialog, and send adds it to the
 * application's Volley queue with the saved session cookie. The second constructor sends the same
 * fields plus files as a multipart body.
 */
package com.quarotia.xigua.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * 向服务器发送一条命令：POST 到 ConnectUrl.url + "?cmd=" + cmd，参数为表单字段，带上保存的会话。
 * 结果交给 listener；showDialog 时打开加载框并交给回调关闭。
 */
public class NetPostTask<T> {
	/**
	 * Starts every multipart part, so it must not appear inside any field value or file content.
	 */
	private static final String BOUNDARY = "----XppFormBoundary";

	public NetPostTask(Map<String, String> params, String cmd, Context context,
			GetResultInterface listener, boolean showDialog) {
		MyProgressDialog dialog = null;
		// 尚未依附到界面时（context 为 null）仍从应用上下文发送，但不显示加载框
		if (showDialog && context != null) {
			dialog = new MyProgressDialog(context);
			dialog.openDialog();
		}
		send(new JsonObjectPostRequest(ConnectUrl.url + "?cmd=" + cmd, listener,
				errorListener(listener, dialog), params, dialog));
	}

	/**
	 * 上传文件：multipart 表单，文件放在 fileField 字段下
	 */
	public NetPostTask(final Map<String, String> params, String cmd, Activity activity,
			GetResultInterface listener, final List<File> files, final String fileField) {
		// This form has no showDialog switch, so a dialog always opens.
		MyProgressDialog dialog = new MyProgressDialog(activity);
		dialog.openDialog();
		send(new JsonObjectPostRequest(ConnectUrl.url + "?cmd=" + cmd, listener,
				errorListener(listener, dialog), params, dialog) {
			@Override
			public String getBodyContentType() {
				return "multipart/form-data; boundary=" + BOUNDARY;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					// Text fields go first, then each file under the same fileField name, then the
					// closing boundary with its trailing "--".
					for (Map.Entry<String, String> entry : params.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
					}
					for (File file : files) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ fileField + "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						// Each file is read whole into memory before the body is returned.
						out.write(Files.readAllBytes(file.toPath()));
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				} catch (IOException e) {
					// getBody may only throw AuthFailureError, so a read failure is wrapped in one
					// and the request ends through the error listener.
					throw new AuthFailureError(e.getMessage());
				}
				return out.toByteArray();
			}
		});
	}

	private static Response.ErrorListener errorListener(final GetResultInterface listener,
			final MyProgressDialog dialog) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The Volley message gets a fixed suffix, and the dialog passed on is the one this
				// task opened, which may be null.
				listener.error(error.getMessage() + "网络加载异常", dialog);
			}
		};
	}

	private static void send(JsonObjectPostRequest request) {
		String session = DensityUtil.getSession(XppApplication.getXppContext());
		// An empty saved session adds no cookie, so a request made before any session is saved
		// goes out without one.
		if (!TextUtils.isEmpty(session)) {
			request.setSendCookie(session);
		}
		// With caching off every command reaches the server instead of being answered from
		// Volley's cache.
		request.setShouldCache(false);
		XppApplication.getmQueue().add(request);
	}

	public static String MD5(String str) {
		return DensityUtil.MD5(str);
	}
}
