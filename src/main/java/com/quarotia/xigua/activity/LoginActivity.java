/*
 * Login screen that sends a user who already has a saved account straight to XppMainActivity, and
 * otherwise offers login through the "weixin", "sina" and "qq" providers. Each provider yields an
 * Other_Login_Bean: QQ through LoginResltClass, Weibo through AuthDialogListener, and the static
 * kenBean is checked in onResume. loginWithThirdParty posts that bean to "v2-tlogin". success then
 * shows a binding prompt or saves the user and opens the main screen. A static progress dialog
 * spans the whole flow, opened when login starts and closed on cancel, error or the binding
 * prompt.
 */
package com.quarotia.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.testin.agent.TestinAgent;
import com.quarotia.xigua.R;
import com.quarotia.xigua.XppMainActivity;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.Other_Login_Bean;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.fragment.Load_barFragment;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.LoginResult;
import com.quarotia.xigua.util.DBCopyUtils;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.util.TencentQQHelper;
import com.quarotia.xigua.util.WeixinHelper;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.PromptDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm;
    private View view;
    private ImageView loading_weixin, loading_xinlang, loading_qq;
    private TextView is_register;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * Checked in every onResume; while it is set and its type isn't "weixinerror", its data is
     * sent to the server.
     */
    public static Other_Login_Bean kenBean;
    private String uid = "";
    private Button xpp_load;
    private int request = 0;
    private XppLoadingActivity xppLoading;
    private static final int LOAD_THIRD_PARTY = 2;// 调用第三方登陆
    /**
     * Static so that the static closeDialog can reach it without an instance.
     */
    protected static MyProgressDialog mydialog;
    public static Other_Login_Bean login_bean;
    private int isclear;
    private Handler mHandler = new Handler();
    /**
     * Copies tutorhousekeeper.db under DBCopyUtils.DB_PATH; it is only scheduled when no user is
     * saved, one second after onCreate.
     */
    Runnable copyDbTask = new Runnable() {
        public void run() {
            new DBCopyUtils(LoginActivity.this).copyDB(DBCopyUtils.DB_PATH + "/tutorhousekeeper.db");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a saved user nothing else is set up, not even a layout; the activity hands off to
        // the main screen and ends.
        if (DensityUtil.getUser(this) != null) {
            goHome();
            finish();
        } else {
            view = inflater.inflate(R.layout.loading, null);
            setContentView(view);
            TestinAgent.init(this);
            XppApplication.getInstance();
            XppApplication.addActivity(this);
            // Defaults to 0 when absent and is passed to the title bar in initFragment's
            // arguments.
            isclear = getIntent().getIntExtra("isclear", 0);
            xppLoading = new XppLoadingActivity(this, view, this);

            // If AuthInfo construction throws, the message is shown with an "ex" suffix and
            // mAuthInfo stays null.
            try {
                mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://callback.example/weibo/callback.php", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            } catch (Exception ex) {
                DensityUtil.toToast(getApplicationContext(), ex.getMessage() + "ex");
            }
            mydialog = new MyProgressDialog(this);
            findViews();

            initFragment();

            mHandler.postDelayed(copyDbTask, 1000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, as long as kenBean is set.
        if (kenBean != null && !kenBean.getType().equals("weixinerror")) {

            loginWithThirdParty(kenBean);

        }
    }

    /**
     * *初始化fragment
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "登录");
        bundle.putString("isLoad", "go_last");
        bundle.putInt("isclear", isclear);
        Load_barFragment tbar = new Load_barFragment();
        tbar.setArguments(bundle);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.commit();

    }


    @Override
    public void onClick(View view) {
        // Only the register text and the three provider icons are wired to this listener.
        switch (view.getId()) {
            case R.id.is_register:
                PromptDialog.showResOrGet(this);
                break;
            case R.id.loading_weixin:
                login("weixin");
                break;
            case R.id.loading_xinlang:
                login("sina");
                break;
            case R.id.loading_qq:
                login("qq");
                break;
        }
    }

    /**
     * *第三方登录
     */

    private void login(String type) {
        // The dialog opens before any provider starts, so it covers both the provider's
        // authorisation and the server round trip.
        openDialog();
        if (type.equals("weixin")) {
            WeixinHelper weixinHelper = new WeixinHelper(this);
            weixinHelper.loginWeixin();
        } else if (type.equals("qq")) {
            TencentQQHelper qqHelper = new TencentQQHelper(this, new LoginResltClass());
            qqHelper.login();
        } else if (type.equals("sina")) {
            mSsoHandler = new SsoHandler(this, mAuthInfo);
            mSsoHandler.authorize(new AuthDialogListener());

        }
    }

    /**
     * *第三方登录回调接口
     */
    class LoginResltClass implements LoginResult {
        @Override
        public void toLoad(Other_Login_Bean other_login_bean) {
            // A null bean from the QQ helper means no login data, so the dialog is only closed.
            if (other_login_bean == null) {
                closeDialog();
            } else {
                loginWithThirdParty(other_login_bean);
            }
        }
    }

    /**
     * * 关闭progressDialog
     */

    public static void closeDialog() {
        // The static field can be null if this runs before any instance has created the dialog.
        if (mydialog != null) {
            mydialog.closeDialog();
        }

    }

    /**
     * * 打开progressDialog
     */

    private void openDialog() {
        // Recreated lazily, since the shared static reference may be null.
        if (mydialog == null) {
            mydialog = new MyProgressDialog(this);

        }
        mydialog.openDialog();

    }

    private void findViews() {
        loading_weixin = (ImageView) findViewById(R.id.loading_weixin);
        loading_xinlang = (ImageView) findViewById(R.id.loading_xinlang);
        loading_qq = (ImageView) findViewById(R.id.loading_qq);
        xpp_load = (Button) findViewById(R.id.xpp_load);
        is_register = (TextView) findViewById(R.id.is_register);
        is_register.setOnClickListener(this);
        loading_weixin.setOnClickListener(this);
        loading_xinlang.setOnClickListener(this);
        loading_qq.setOnClickListener(this);
    }

    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // The token and its lifetime come from the Weibo SDK's result bundle; isSessionValid
            // accepts only a non-empty token that hasn't expired.
            String token = bundle.getString("access_token");
            String expires_in = bundle.getString("expires_in");
            Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
                    expires_in);
            if (accessToken.isSessionValid()) {
                // 授权成功，用微博账号登录
                String username = bundle.getString("userName");
                String uid = bundle.getString("uid");
                // The avatar address is read from the SDK's user-icon extra and may be absent, in
                // which case loginWithThirdParty leaves it out.
                String user_icon = bundle.getString("com.sina.weibo.intent.extra.USER_ICON");
                Other_Login_Bean other_login_bean = new Other_Login_Bean("sina");
                other_login_bean.setUsername(username);
                other_login_bean.setUuid(uid);
                other_login_bean.setAvatar(user_icon);
                loginWithThirdParty(other_login_bean);
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "取消微博授权", Toast.LENGTH_LONG).show();
            closeDialog();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(),
                    "微博授权失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            closeDialog();
        }

    }

    public void momiBean() {
        Other_Login_Bean bean = new Other_Login_Bean("qq");
        bean.setUuid("a34wesdfsdfsf3fdfs");
        bean.setUsername("1000012323");
        loginWithThirdParty(bean);
    }

    /**
     * * 网络请求。第三方账号登录。
     */
    public void loginWithThirdParty(Other_Login_Bean bean) {
        request = LOAD_THIRD_PARTY;
        openDialog();
        // type, uuid, username, device_type and device are always sent, while the four optional
        // fields are added only when non-empty.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("type", bean.getType());
        paramsMap.put("uuid", bean.getUuid());
        paramsMap.put("username", bean.getUsername());
        paramsMap.put("device_type", bean.getDevice_type());
        paramsMap.put("device", bean.getDevice());
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            paramsMap.put("avatar", bean.getAvatar());
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            paramsMap.put("city", bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getGender())) {
            paramsMap.put("gender", bean.getGender());
        }
        if (!TextUtils.isEmpty(bean.getProvince())) {
            paramsMap.put("province", bean.getProvince());
        }
        // Passing this routes the response to the success and isErrorResukt overrides below.
        new NetPostTask<>(paramsMap, "v2-tlogin", this,
                this, false);
    }

    @Override
    public void success(JSONObject result, MyProgressDialog mDialog) {
        List<UserBean> userList = new JsonAnalyze(result).getPersons(UserBean.class);
        // Only the first parsed user is used; userExists equal to "0" opens the binding prompt and
        // saves nothing.
        if (!TextUtils.isEmpty(userList.get(0).getUserExists()) && "0".equals(userList.get(0).getUserExists())) {
            closeDialog();
            PromptDialog.showbangding(this, "");
        } else {
            ByteArrayOutputStream arrayout = DensityUtil.getoutput(userList.get(0));
            // 将当前的用户信息放入shared中
            DensityUtil.saveShared(this, arrayout);
            super.success(result, mDialog);
            // Called after the user is stored, so the main screen starts with the saved account.
            goHome();
        }
    }

    @Override
    public void isErrorResukt(String mark, MyProgressDialog dialog) {
        // Closes both the shared static dialog and the one handed in by the request.
        closeDialog();
        closeDialog(dialog);
        // Code "4" shows a wrong-credentials toast, "3" is ignored without feedback, and any other
        // code is passed to the base handler.
        if (mark.equals("4")) {
            DensityUtil.toToast(getApplicationContext(), "用户名或密码错误");
        } else if (!mark.equals("3")) {
            super.isErrorResukt(mark, dialog);
        }
    }

    public void goHome() {
        Intent intent = new Intent(this, XppMainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }
}
