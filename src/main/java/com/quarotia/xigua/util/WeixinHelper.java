/*
 * Sends WeChat login and webpage-share requests through one IWXAPI per helper, which is registered
 * with APP_ID when the helper is constructed; every request goes out through sendReq, and its
 * answer arrives outside this class.
 */
package com.quarotia.xigua.util;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信登录与分享。登录的结果由 wxapi.WXEntryActivity 接收。
 */
public class WeixinHelper {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    public WeixinHelper(Activity activity) {
        // The true argument turns on the SDK's check of the app signature.
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 微信登录
     */
    public void loginWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, not just the openid.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 分享网页
     * @param scene 0 朋友, 1 朋友圈, 2 收藏
     */
    public void ShareWeixin(final String title, final String url, final String content, final String imageUrl,
                            final int scene) {
        // The thumbnail is downloaded, so the request is sent off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
                msg.title = title;
                msg.description = content;
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The whole image is read into memory as the thumbnail; if the download fails,
                    // the trace is printed and the share still goes out without a thumbnail.
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        msg.thumbData = in.readAllBytes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // scene is passed through unchecked, so it should be one of the values listed in
                // the javadoc.
                req.scene = scene;
                api.sendReq(req);
            }
        }).start();
    }
}
