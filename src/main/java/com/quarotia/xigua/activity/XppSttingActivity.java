/*
 * Settings screen with a title bar and one row per action: share, rate, feedback, change password,
 * about, clear cache and log out. Three rows open another screen through small helper methods. The
 * share row calls ShareUtil with empty values. The clear-cache row clears the app data and shows a
 * toast. The logout row clears the stored login and session and then opens the login screen. The
 * rate row does nothing.
 */
package com.quarotia.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.fragment.Load_barFragment;
import com.quarotia.xigua.util.DataCleanManager;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ShareUtil;

public class XppSttingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout recommended_sharing;
	private RelativeLayout judge_product;
	private RelativeLayout help_feedback;
	private RelativeLayout change_password;
	private RelativeLayout about_hi_beat;
	private RelativeLayout clear_huanc;
	private RelativeLayout out_logn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpp_setting);
		findViews();
		initFragment();
	}
	private void findViews() {
		recommended_sharing = (RelativeLayout) findViewById(R.id.recommended_sharing);
		judge_product = (RelativeLayout) findViewById(R.id.judge_product);
		help_feedback = (RelativeLayout) findViewById(R.id.help_feedback);
		change_password = (RelativeLayout) findViewById(R.id.change_password);
		about_hi_beat = (RelativeLayout) findViewById(R.id.about_hi_beat);
		clear_huanc = (RelativeLayout) findViewById(R.id.clear_huanc);
		out_logn = (RelativeLayout) findViewById(R.id.out_logn);
		// The returned user is discarded, and nothing in this class uses it.
		DensityUtil.getUser(XppSttingActivity.this);
		recommended_sharing.setOnClickListener(this);
		judge_product.setOnClickListener(this);
		help_feedback.setOnClickListener(this);
		change_password.setOnClickListener(this);
		about_hi_beat.setOnClickListener(this);
		clear_huanc.setOnClickListener(this);
		out_logn.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommended_sharing://推荐分享
			// All four arguments are empty strings.
			ShareUtil.getInstance(this).Share("", "", "","");
			break;
		case R.id.judge_product://给产品评分
			
			
			break;
		case R.id.help_feedback://帮助与反馈
			goFeedback();
			break;
		case R.id.change_password://修改密码
			goPassWord();
			break;
		case R.id.about_hi_beat://关于喜拍拍
			goAbout();
			break;
		case R.id.clear_huanc://清除缓存
			// The toast is shown right after the call, whatever the clean did.
			DataCleanManager.cleanApplicationData(this, "");
			DensityUtil.toToast(XppApplication.getXppContext(),"缓存清除成功");
			break;
		case R.id.out_logn://退出登录
			// The stored login is cleared and the session is set to an empty string before the
			// login screen opens. This screen is not finished, so it stays below the login screen.
			DensityUtil.clearLoad(XppSttingActivity.this);
			DensityUtil.saveSession(XppSttingActivity.this, "");
			Intent intent=new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Adds the title-bar fragment with the "设置" title into R.id.fr_title. It uses a local
	 * FragmentManager instead of a field.
	 */
	private void initFragment() {//标题栏
		Bundle bundle = new Bundle();
		bundle.putString("title", "设置");
		bundle.putString("isLoad", "go_last");
		Load_barFragment tbar = new Load_barFragment();
		tbar.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fr_title, tbar);
		ft.commit();	
	}
	/**
	 * Each of these helpers starts its screen with no extras and does not wait for a result.
	 */
	private void goPassWord(){
		Intent intent=new Intent(this, Change_password.class);
		startActivity(intent);
	}
	private void goFeedback(){
		Intent intent=new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	private void goAbout(){
		Intent intent=new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
}
