// Stand-in for the Weibo SDK's WeiboShareSDK: its share API plays an installed Weibo app that records
// every post in WeiboShareSDK.shared (keys to, text) and on System.out.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeiboShareSDK {
    /** The share API level the stand-in app reports. */
    private static final int SUPPORT_API = 10351;
    public static final List<Map<String, String>> shared = new CopyOnWriteArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean isWeiboAppInstalled() {
                return true;
            }

            public int getWeiboAppSupportAPI() {
                return SUPPORT_API;
            }

            public boolean registerApp() {
                return true;
            }

            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                Map<String, String> share = new LinkedHashMap<>();
                share.put("to", "weibo");
                share.put("text", request.message.mediaObject.text);
                shared.add(share);
                System.out.println("standin share " + share);
                return true;
            }
        };
    }
}
