/*
 * Posts a text message to Sina Weibo through the Weibo share SDK. ShareToWeibo creates the share
 * API with APP_KEY and registers the app. It then builds the text from a string resource, wraps it
 * as a TextObject inside a WeiboMessage, and sends that in a SendMessageToWeiboRequest.
 */
package com.quarotia.xigua.util;

import android.app.Activity;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.quarotia.xigua.R;

public class WeiboHelper {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.callback.example/weibo/callback.php";
    /**
     * Comma-separated permission list, concatenated into one string.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog" + ","
            + "invitation_write";

    private SsoHandler mSsoHandler; // 创建授权认证信息

    private Oauth2AccessToken mAccessToken; // 微博的 AccessToken

    private AuthInfo mAuthInfo; // SDK 授权信息

    private IWeiboShareAPI mWeiboShareAPI;

    public void ShareToWeibo(String url, String content, Activity activity) {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
        //判断是不是安装了微博客户端
        mWeiboShareAPI.isWeiboAppInstalled();
        //判断支持不支持微博的API接口
        mWeiboShareAPI.getWeiboAppSupportAPI();
        mWeiboShareAPI.registerApp();//注册应用

        //实例化一个WeiboMessage对象
        WeiboMessage weiboMessage = new WeiboMessage();
        /*******给请求体赋上具体的值*****************************/
        TextObject textObject = new TextObject();
        // The share_form resource is filled with two arguments: the app name, then the url.
        String format = activity.getString(R.string.share_form);
        String mestext = String.format(format, "喜拍拍", url);

        textObject.text = mestext;
        //再把实例化的WeiboMessage赋值给请求体
        weiboMessage.mediaObject = textObject;
        //实例化一个SendMessageToWeiboRequest对象
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        //用当前时间作为事务标识
        request.transaction = String.valueOf(System.currentTimeMillis());
        //再赋值个具体的请求体（内容）
        request.message = weiboMessage;

        //发送请求
        mWeiboShareAPI.sendRequest(activity, request);
    }
}
