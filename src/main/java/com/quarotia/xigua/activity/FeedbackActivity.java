/*
 * Collects free-text feedback and posts it to "v2-feedback" under the "content" key. The reply is
 * handled in success, which shows a thank-you toast and then calls the base handling.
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText feedback_mess;
	private TextView publish_comment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		findViews();
	}

	private void findViews() {
		feedback_mess = (EditText) findViewById(R.id.feedback_mess);
		publish_comment = (TextView) findViewById(R.id.publish_comment);
		TextView publish_title = (TextView) findViewById(R.id.publish_title);
		publish_title.setText("帮助反馈");
		publish_comment.setText("提交");
		publish_comment.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_comment:
			String feed_mess = feedback_mess.getText().toString();
			// Empty input only shows a toast; no request is sent. Whitespace-only text is not
			// empty, so it is sent.
			if (TextUtils.isEmpty(feed_mess)) {
				DensityUtil.toToast(XppApplication.getXppContext(), "请输入完反馈信息后在提交");
			} else {
				sbumit(feed_mess);
			}
			break;
		default:
			break;
		}
	}

	private void sbumit(String mess) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("content", mess);
		new NetPostTask<>(paramsMap, "v2-feedback", this, this, true);
	}

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		// Unlike the password screen, this one stays open after a successful submit.
		DensityUtil.toToast(XppApplication.getXppContext(), "提交成功,谢谢您的建议");
		super.success(result, mDialog);
	}

}
