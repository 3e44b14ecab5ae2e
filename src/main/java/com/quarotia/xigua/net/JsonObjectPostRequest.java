/*
 * Sends a form-encoded POST through Volley and hands the parsed JSON answer to a
 * GetResultInterface. parseNetworkResponse turns the body into a JSONObject and saves the session
 * cookie it finds in the headers. deliverResponse then routes by the status field: "1" goes to
 * success, "2" is dropped, any other value goes to isErrorResukt, and a missing or empty status
 * goes to error. Cookies to send are set through setSendCookie before the request goes out.
 */
package com.quarotia.xigua.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.view.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName JsonObjectPostRequest
 */
public class JsonObjectPostRequest extends Request<JSONObject> {
    private GetResultInterface mListener;
    private Map<String, String> mMap;
    private MyProgressDialog myProgressDialog;
    private String mHeader;
    /**
     * Holds only the Cookie header; getHeaders returns this same map.
     */
    private Map<String, String> sendHeader = new HashMap<>(1);
    public String cookieFromResponse;

    public JsonObjectPostRequest(String url, GetResultInterface listener, Response.ErrorListener errorListener, Map map, MyProgressDialog myProgressDialog) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mMap = map;
        this.myProgressDialog = myProgressDialog;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A 500,000 ms (500 s) timeout with zero retries, so a failed attempt is reported once and
        // never resent.
        return new DefaultRetryPolicy(500000, 0, 1.0f);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = null;
            JSONObject jsonObject;
            try {
                jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mHeader = response.headers.toString();
            // The header map's string looks like {Set-Cookie=sid=42; path=/}, and the lazy match
            // stops at the first semicolon, giving Set-Cookie=sid=42; here.
            Pattern pattern = Pattern.compile("Set-Cookie.*?;");
            Matcher m = pattern.matcher(mHeader);
            if (m.find()) {
                cookieFromResponse = m.group();
            }

            jsonObject = new JSONObject(jsonString);
            try {
                // 去掉 "Set-Cookie=" 前缀和结尾的分号，保存会话
                cookieFromResponse = cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
                if (!TextUtils.isEmpty(cookieFromResponse))
                    DensityUtil.saveSession(XppApplication.getXppContext(), cookieFromResponse);
            } catch (Exception e) {
            }
            return Response
                    .success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception je) {
            // 交给 errorListener，在主线程报错
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        String status = "";
        try {
            // A missing status key makes getString throw, and its message goes to error with the
            // conversion note appended.
            status = jsonObject.getString("status");
        } catch (JSONException e) {
            mListener.error(e.getMessage() + "数据转换异常", myProgressDialog);
            return;
        }
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                mListener.success(jsonObject, myProgressDialog);
            } else if (status.equals("2")) {
                //状态为2时不做处理
            } else {
                mListener.isErrorResukt(status, myProgressDialog);
            }
        } else {
            mListener.error("数据为空", myProgressDialog);
        }
    }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return sendHeader;
	}

	public void setSendCookie(String cookie) {
		sendHeader.put("Cookie", cookie);
	}
}
