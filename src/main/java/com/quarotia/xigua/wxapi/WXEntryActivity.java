/*
 * Handles the result of a WeChat login request and, on success, trades its authorization code for
 * the user's profile. onCreate registers the API and passes the launching intent to handleIntent,
 * which calls back onResp on this activity. A successful response starts GetOpenId, whose
 * background step makes two GET requests in order: the token request, then the userinfo request,
 * which needs that token's access_token and openid. The outcome is written into the static
 * LoginActivity.kenBean as a new Other_Login_Bean tagged "weixin" or "weixinerror", and the
 * activity finishes.
 */
package com.quarotia.xigua.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quarotia.xigua.activity.LoginActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.Other_Login_Bean;
import com.quarotia.xigua.bean.WxtoKenBean;
import com.quarotia.xigua.net.HttpClientUtil;
import com.quarotia.xigua.util.DensityUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Sent as appid and secret in the access_token request; app_id is also the value passed to
     * registerApp.
     */
    private static final String app_id = "YOUR_WX_APP_ID";
    private static final String app_secret = "YOUR_WX_APP_SECRET";

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWxApi = WXAPIFactory.createWXAPI(this, "", false);
        mWxApi.registerApp(app_id);
        // Dispatches the payload of the launching intent to onReq or onResp on this activity.
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        DensityUtil.toToast(getApplicationContext(), "onResp");

    }

    @Override
    public void onResp(BaseResp baseResp) {

        try {
            // Only ERR_OK continues to the token exchange; any other code is treated as a failed
            // authorization.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code;
                try {
                    // The cast throws if the response is not a SendAuth.Resp; that case and an
                    // empty code both finish the activity without touching kenBean.
                    code = ((SendAuth.Resp) baseResp).code;
                } catch (Exception e) {
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    finish();
                    return;
                }
                new GetOpenId().execute(code);
            } else {
                DensityUtil.toToast(getApplicationContext(), "授权失败");
                // Records the failure in the shared static kenBean before closing LoginActivity's
                // dialog.
                LoginActivity.kenBean = new Other_Login_Bean("weixinerror");
                LoginActivity.closeDialog();
                finish();
            }

        } catch (Exception ex) {
            // Any exception above only shows its message, and the activity is left open.
            DensityUtil.toToast(XppApplication.getXppContext(), ex.getMessage());
        }

    }

    // Exchanges the auth code for an access token, then fetches the user's profile
    class GetOpenId extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                    + "appid=" + app_id
                    + "&secret=" + app_secret
                    + "&code=" + params[0]
                    + "&grant_type=authorization_code";
            HttpClientUtil client = HttpClientUtil.getHttpClient(XppApplication.getXppContext());
            String result = client.sendGet(url);
            Gson gson = new Gson();
            // The access_token and openid parsed here are the only inputs the userinfo request
            // below needs.
            WxtoKenBean tokenBean = gson.fromJson(result, WxtoKenBean.class);
            String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?"
                    + "access_token=" + tokenBean.getAccess_token()
                    + "&openid=" + tokenBean.getOpenid();
            HttpClientUtil client1 = HttpClientUtil.getHttpClient(XppApplication.getXppContext());
            // The raw profile JSON is handed to onPostExecute, which parses it on the main thread.
            return client1.sendGet(userInfoUrl);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Gson gson = new Gson();
                // The profile is read into the same bean type as the token, using openid,
                // nickname, sex, city and headimgurl.
                WxtoKenBean userInfo = gson.fromJson(result, WxtoKenBean.class);
                // A fresh "weixin" bean replaces whatever kenBean held, and each profile field is
                // then copied into it.
                LoginActivity.kenBean = new Other_Login_Bean("weixin");
                LoginActivity.kenBean.setUuid(userInfo.getOpenid());
                LoginActivity.kenBean.setUsername(userInfo.getNickname());
                LoginActivity.kenBean.setGender(userInfo.getSex());
                LoginActivity.kenBean.setCity(userInfo.getCity());
                LoginActivity.kenBean.setAvatar(userInfo.getHeadimgurl());
                finish();
                if (userInfo != null) {

                    return;
                }


            } catch (Exception e) {
                // A parse or field-access failure replaces kenBean with a "weixinerror" bean and
                // finishes.
                DensityUtil.toToast(getApplicationContext(), "授权错误");
                LoginActivity.kenBean = new Other_Login_Bean("weixinerror");
                finish();
                return;
            }
            DensityUtil.toToast(getApplicationContext(), "授权错误");
            LoginActivity.kenBean = new Other_Login_Bean("weixinerror");
            finish();
        }
    }
}
