// Stand-in for the Tencent QQ SDK's Tencent class: signs in the QQ account that a run names in the
// system property standin.qq.openid (cancelled when none is named), and records every share to QQ or
// Qzone in Tencent.shared (keys to, title, text, link, image) and on System.out.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every call later on the main looper, so listeners never run inside the calling method;
 * the token login makes is what isSessionValid and getQQToken read until logout clears it.
 */
public class Tencent {
    /** Token lifetime in seconds. */
    private static final long EXPIRES_IN = 7776000;
    public static final List<Map<String, String>> shared = new CopyOnWriteArrayList<>();
    private QQToken token;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token != null && token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token = null;
    }

    /**
     * The activity and scope are ignored and no sign-in screen opens, unlike the QQ SDK, which
     * starts its authorization page or the QQ app.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final String openid = System.getProperty("standin.qq.openid");
        post(new Runnable() {
            public void run() {
                if (openid == null) {
                    listener.onCancel();
                    return;
                }
                token = new QQToken(UUID.randomUUID().toString(), EXPIRES_IN);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("openid", openid);
                    obj.put("access_token", token.getAccessToken());
                    obj.put("expires_in", EXPIRES_IN);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(obj);
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        record("qq", params, params.getString("imageUrl"), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record("qzone", params, String.join(",", params.getStringArrayList("imageUrl")), listener);
    }

    private static void record(String to, Bundle params, String image, final IUiListener listener) {
        Map<String, String> share = new LinkedHashMap<>();
        share.put("to", to);
        share.put("title", params.getString("title"));
        share.put("text", params.getString("summary"));
        share.put("link", params.getString("targetUrl"));
        share.put("image", image);
        shared.add(share);
        System.out.println("standin share " + share);
        post(new Runnable() {
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
