/*
 * Lets the user change their password. submit checks the three fields, and submitPassword posts
 * MD5 hashes of the old and new passwords to "user-modifyPassword". The reply comes back to this
 * activity through the success or isErrorResukt overrides: success shows a toast and closes the
 * screen, while a failure shows a toast and leaves it open.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Change_password extends BaseActivity implements View.OnClickListener {
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText double_pwd;
	private TextView publish_comment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		findViews();
	}

	private void findViews() {
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		double_pwd = (EditText) findViewById(R.id.double_pwd);
		publish_comment = (TextView) findViewById(R.id.publish_comment);
		TextView publish_title = (TextView) findViewById(R.id.publish_title);
		publish_comment.setText("提交");
		publish_title.setText("修改密码");
		publish_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_comment:
			submit();
			break;
		default:
			break;
		} 
	}

	/**
	 * Checks run in order and stop at the first failure: old password missing, then new password
	 * missing, then mismatch. An empty confirmation with a non-empty new password fails the
	 * equality test.
	 */
	private void submit() {
		String old_str = old_pwd.getText().toString();
		String new_str = new_pwd.getText().toString();
		String double_str = double_pwd.getText().toString();
		if (TextUtils.isEmpty(old_str)) {
			DensityUtil.toToast(XppApplication.getXppContext(), "请先填写旧密码");
		} else if (TextUtils.isEmpty(new_str)) {
			DensityUtil.toToast(XppApplication.getXppContext(), "请填写新密码");
		} else if (!new_str.equals(double_str)) {
			DensityUtil.toToast(getApplicationContext(), "两次输入的密码不相同");
		} else {
			submitPassword(old_str, new_str);
		}
	}

	/**
	 * Passwords are never sent as plain text; each goes through DensityUtil.MD5 first. Passing
	 * this twice makes the activity both the context and the callback for the request.
	 */
	private void submitPassword(String oldPwd, String newPwd) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("old_pwd", DensityUtil.MD5(oldPwd));
		paramsMap.put("new_pwd", DensityUtil.MD5(newPwd));
		new NetPostTask<>(paramsMap, "user-modifyPassword", this, this, true);
	}

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		DensityUtil.toToast(getApplicationContext(), "密码修改成功");
		// The screen closes on success, and then the base class handles the result and the dialog.
		finish();
		super.success(result, mDialog);
	}

	@Override
	public void isErrorResukt(String code, MyProgressDialog mDialog) {
		DensityUtil.toToast(getApplicationContext(), "密码修改失败");
		super.isErrorResukt(code, mDialog);
	}
}
