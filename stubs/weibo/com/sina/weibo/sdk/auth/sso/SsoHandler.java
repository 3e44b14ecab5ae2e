// Stand-in for the Weibo SDK's SsoHandler: signs in the Weibo account that a run names in the system
// properties standin.weibo.uid, standin.weibo.name and standin.weibo.avatar, or answers onCancel when no
// uid is named.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = System.getProperty("standin.weibo.uid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (uid == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("access_token", UUID.randomUUID().toString());
                values.putString("expires_in", "86400");
                values.putString("uid", uid);
                values.putString("userName", System.getProperty("standin.weibo.name"));
                values.putString("com.sina.weibo.intent.extra.USER_ICON", System.getProperty("standin.weibo.avatar"));
                listener.onComplete(values);
            }
        });
    }
}
