/*
 * Drives a login form inside a given view, even though it is a plain click listener and not an
 * activity. It fills in the form from the stored user when that account did not come from a third
 * party. When the login button is tapped, it checks both fields, then posts the mobile, the
 * password, the device type and the device model to "v2-login", and the result goes to the
 * GetResultInterface passed to the constructor.
 */
package com.quarotia.xigua.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarotia.xigua.R;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class XppLoadingActivity implements View.OnClickListener{
	public final String GID="19";
	public EditText xpp_username,xpppassword;
	private Button xpp_loadsubmit;
	private Activity activity;
	private View view;
	private UserBean user;
	private boolean ismd5;// 用于判断密码是否md5加密
	private FragmentManager fm;
	private GetResultInterface getResult;
	
	/**
	 * The view must already contain the form, because findViews looks up the fields right away.
	 */
	public XppLoadingActivity(Activity activity, View view,GetResultInterface getResult) {
		this.activity=activity;
		this.view=view;
		this.getResult=getResult;
		findViews();
	}

	private UserBean userBean;
	private void findViews() {
		userBean=DensityUtil.getUser(activity);
		 xpp_username = (EditText) view.findViewById(R.id.xpp_username);
		 xpppassword = (EditText) view.findViewById(R.id.xpppassword);
		 xpp_loadsubmit = (Button) view.findViewById(R.id.xpp_load);
		if (userBean!=null&&!userBean.isThird_party()) {//如果当前账号为非第三方登录的账号，可默认显示账号和密码
			if (userBean.getMobile()!=null) {
				xpp_username.setText(userBean.getMobile());
			}
			if (userBean.getPasswork()!=null) {
				// Only the first six characters of the stored value go into the field. submit
				// later compares the field against this same prefix.
				xpppassword.setText(userBean.getPasswork().substring(0, 6));
			}
		}
		setListener();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xpp_load://提交登录信息
			submit_xppLoad();
			break;


		}
	}


	/**
	 * The username is checked first, so the user sees at most one toast per tap.
	 */
	private void submit_xppLoad() {
		if (TextUtils.isEmpty(xpp_username.getText().toString())) {
			DensityUtil.toToast(activity.getApplicationContext(), "请填写用户名");
		}
		else if (TextUtils.isEmpty(xpppassword.getText().toString())) {
			DensityUtil.toToast(activity.getApplicationContext(), "请填写密码");
		}else {
			submit();
		}
	}
	private void submit() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", xpp_username.getText().toString());
		// If the field still holds the six-character prefix, the stored value is sent unchanged
		// and ismd5 is false. For example, a stored value beginning "abcdef" with "abcdef" in the
		// field sends the stored value. Any other input is hashed with DensityUtil.MD5 before it
		// is sent.
		if (userBean!=null&&!userBean.isThird_party()&&userBean.getPasswork()!=null&&userBean.getPasswork().substring(0, 6).equals(xpppassword.getText().toString())) {
			paramsMap.put("password", userBean.getPasswork());
			ismd5=false;
		}
		else {
			paramsMap.put("password", DensityUtil.MD5(xpppassword.getText().toString()));
			ismd5=true;
		}
		
		paramsMap.put("device_type", "1");
		paramsMap.put("device", Build.MODEL);
		// The response is handled by the getResult callback from the constructor, not by this
		// class.
		new NetPostTask<>(paramsMap, "v2-login", activity, getResult, true);
	}

	private void setListener() {
        xpp_loadsubmit.setOnClickListener(this);
	}


}
