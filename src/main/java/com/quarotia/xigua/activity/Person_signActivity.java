/*
 * Edits the personal signature in one text field, filled from the "sign" extra or, when that is
 * empty, showing a hint. Saving trims the text, hands it to Write_personalActivity.changeSign,
 * hides the keyboard and closes the screen.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.util.DensityUtil;

/** 
*个性签名
*
*
*/ 
public class Person_signActivity extends BaseActivity implements View.OnClickListener {

	private TextView publish_title;
	private TextView publish_comment;
	private EditText feedback_mess;
	/**
	 * Signature passed in; null or empty means a hint is shown instead of text.
	 */
	private String sign;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		sign=getIntent().getStringExtra("sign");
		findViews();
	}

	private void findViews() {
		publish_title = (TextView) findViewById(R.id.publish_title);
		publish_comment = (TextView) findViewById(R.id.publish_comment);
		feedback_mess = (EditText) findViewById(R.id.feedback_mess);

		publish_title.setText("个性签名");

		publish_comment.setText("保存");
		if(TextUtils.isEmpty(sign))
			feedback_mess.setHint("写下您的个性签名吧");
		else
			feedback_mess.setText(sign);
		publish_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_comment:
			// Trimmed so leading and trailing spaces are not kept; an empty result is still passed
			// on.
			Write_personalActivity.changeSign(feedback_mess.getText().toString().trim());
			DensityUtil.hintKbTwo(this);
			finish();
			break;

		default:
			break;
		}
	}
}
