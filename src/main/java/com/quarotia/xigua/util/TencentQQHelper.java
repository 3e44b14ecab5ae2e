/*
 * Wraps the Tencent QQ SDK for QQ sign-in and for sharing to QQ and Qzone. login() starts QQ
 * authorization, keeps the returned openid and then calls getUserInfo(), which fills an
 * Other_Login_Bean and passes it to the LoginResult callback. Every failure path (SDK error,
 * cancel, missing JSON key) passes null to that same callback. QQ sharing builds a Bundle, stores
 * it in shareParams and runs doShareToQQ on a new thread; Qzone sharing calls the SDK directly.
 * The context is cast to Activity for login and sharing, so it must be an Activity.
 */
package com.quarotia.xigua.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quarotia.xigua.bean.Other_Login_Bean;
import com.quarotia.xigua.public_interface.LoginResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQHelper {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Permission scope sent with every login request.
     */
    public static final String SCOPE = "get_simple_userinfo";// 请求用户信息
    public Context context;
    /**
     * Created only by onClickShareToQQ, so showResult can post only after a QQ share has started.
     */
    private Handler mHandler;
    /**
     * Set from the login response and later used as the user's uuid in getUserInfo.
     */
    private String openid;
    public Tencent tencent;
    public UserInfo userInfo;
    Bundle params;

    /**
     * 构造函数
     *
     * @param context
     */
    public TencentQQHelper(Context context, LoginResult result) {
        this.context = context;
        tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        this.result = result;
    }

    /**
     * Receives a filled bean on success, or null on SDK error, cancel or a missing profile field.
     */
    private LoginResult result;

    /***
     * 第三方登录
     */
    public void login() {
        // With a session already valid, the call logs out instead of signing in, so two calls in a
        // row alternate between login and logout.
        if (!tencent.isSessionValid()) {
            tencent.login((Activity) context, SCOPE, new BaseUIListener() {
                @Override
                protected void doComplete(JSONObject obj) {
                    TencentQQToken qqToken = new TencentQQToken();
                    // A missing key is printed and skips the later setters, but profile loading
                    // still continues below with whatever openid holds.
                    try {
                        openid = obj.getString("openid");
                        qqToken.setOpenid(obj.getString("openid"));
                        qqToken.setAccess_token(obj.getString("access_token"));
                        qqToken.setExpires_in(obj.getString("expires_in"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The profile request uses the SDK's own token, not the local qqToken.
                    userInfo = new UserInfo(context, tencent.getQQToken());
                    getUserInfo();
                }
            });
        } else {
            tencent.logout(context);
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Needs userInfo, which only the login callback assigns, so login must succeed before this
        // is called.
        userInfo.getUserInfo(new BaseUIListener() {
            @Override
            protected void doComplete(JSONObject obj) {
                Other_Login_Bean other_login_bean = new Other_Login_Bean("qq");
                try {
                    other_login_bean.setUuid(openid);
                    other_login_bean.setUsername(obj.getString("nickname"));
                    other_login_bean.setCity(obj.getString("city"));
                    other_login_bean.setAvatar(obj.getString("figureurl_qq_2"));
                    other_login_bean.setProvince(obj.getString("province"));
                    other_login_bean.setGender(obj.getString("gender"));
                    // Reached only when all five profile keys parse; any missing key sends null
                    // instead.
                    result.toLoad(other_login_bean);
                } catch (JSONException e) {
                    result.toLoad(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享到QQ
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param site
     * @param appName
     */
    public void onClickShareToQQ(String title, String imageUrl, String targetUrl, String summary, String site,
                                 String appName) {
        Bundle bundle = getShareBundle(title, imageUrl, targetUrl, summary, site, appName);
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        mHandler = new Handler();

        if (bundle != null) {
            // The Runnable reads the bundle from this field, so a second call before the thread
            // runs replaces the first bundle.
            shareParams = bundle;
            Thread mShareThread = new Thread(shareThread);
            mShareThread.start();
        }
    }

    /**
     * Qzone expects the images as a string list under imageUrl. The call uses a fresh SDK
     * instance, and its results are only logged by Share.
     */
    public void shareToQQzone(String title, String imageUrl, String targetUrl, String summary) {
        params = new Bundle();
        params.putString("title", title);//必填
        params.putString("summary", summary);//选填
        params.putString("targetUrl", targetUrl);//必填
        ArrayList<String> imgs=new ArrayList<>();
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl",imgs);
        params.putInt("cflag",1);
        Tencent mTencent = Tencent.createInstance(APP_ID, (Activity) context);
        mTencent.shareToQzone((Activity) context,params, new Share());
    }

    /**
     * Runs on the worker thread started by onClickShareToQQ. It recreates the SDK instance if the
     * field is null.
     */
    private void doShareToQQ(final Bundle params) {
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        }
        tencent.shareToQQ((Activity) context, params, new Share() {
            protected void doComplete(JSONObject values) {
                showResult("shareToQQ:", "onComplete");
            }

            @Override
            public void onError(UiError e) {
                showResult("shareToQQ:", "onError code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            }

            @Override
            public void onCancel() {
                showResult("shareToQQ", "onCancel");
            }
        });
    }

    /**
     * Posts to mHandler, so it requires an earlier onClickShareToQQ call.
     */
    private void showResult(final String base, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 拼接分享的信息，返回一个Bundle;
     *
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param site
     * @param appName
     * @return
     */
    private Bundle getShareBundle(String title, String imageUrl, String targetUrl, String summary, String site,
                                  String appName) {
        // Every argument is stored, including nulls, and the method always returns a non-null
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("summary", summary);
        bundle.putString("site", site);
        bundle.putString("appName", appName);

        return bundle;
    }

    /**
     * QQ分享的回调类
     */
    public class Share implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The callbacks only log; the response object is ignored.
            Log.v("TencentQQHelper", "onComplete");
        }

        @Override
        public void onError(UiError uiError) {
            Log.v("TencentQQHelper", "onError");
        }

        @Override
        public void onCancel() {
            Log.v("TencentQQHelper", "onCancel");
        }
    }

    /**
     * Base listener for login and profile calls: completion goes to doComplete, while error and
     * cancel report null to result and show a toast.
     */
    public class BaseUIListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Assumes the SDK returns a JSONObject; any other type throws ClassCastException.
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            result.toLoad(null);
            Toast.makeText(context, e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            result.toLoad(null);
            Toast.makeText(context, "取消操作", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built at field initialization, so it uses the Looper of the thread that created this helper.
     * It receives one message after each QQ share request.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

        }
    };

    private Bundle shareParams = null;

    /**
     * Runs on the thread started by onClickShareToQQ: it shares using shareParams, then notifies
     * shareHandler.
     */
    Runnable shareThread = new Runnable() {
        @Override
        public void run() {
            doShareToQQ(shareParams);
            Message message = shareHandler.obtainMessage();
            shareHandler.sendMessage(message);
        }
    };

}
