// Stand-in for the Tencent QQ SDK's UserInfo: answers the profile of the signed-in QQ account from the
// system properties standin.qq.nickname, standin.qq.city, standin.qq.province, standin.qq.gender and
// standin.qq.avatar (empty when not named).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("nickname", System.getProperty("standin.qq.nickname", ""));
            obj.put("city", System.getProperty("standin.qq.city", ""));
            obj.put("province", System.getProperty("standin.qq.province", ""));
            obj.put("gender", System.getProperty("standin.qq.gender", ""));
            obj.put("figureurl_qq_2", System.getProperty("standin.qq.avatar", ""));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(obj);
            }
        });
    }
}
