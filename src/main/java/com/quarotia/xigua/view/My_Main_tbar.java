/*
 * Builds the profile header view from a Find_UserBean and lets the user open the edit screen from
 * it. getView inflates the layout, binds the child views in findViews, then fills them in
 * initView; initView needs that order because it uses the fields that findViews sets.
 * MyFragment.isWho picks the mode: 0 shows id, role, gender and the two edit rows, and any other
 * value hides them. A global layout listener keeps the vertical line as tall as the outer layout.
 */
package com.quarotia.xigua.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.activity.Write_personalActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.Find_UserBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.util.DensityUtil;

/**
 * 类名：My_Main_tbar
 *
 * 功能：个人主页/我的原创//点赞—头信息
 *
 */
public class My_Main_tbar implements View.OnClickListener {
	private View view;// 视图
	private Activity activity;// 界面
	private TextView user_id, user_photo, user_adress;//用户Id//电话号码  //住址
	private TextView user_job,user_sex;  //身份//性别
	private RelativeLayout user_mess,user_qianming;//编辑//标题信息
	private TextView qianming_text;//编辑信息
	private RelativeLayout my_main_rela;//大布局
	private View my_main_line;//线
	public Find_UserBean userBean;//个人信息
	private int[] wh;  //宽高
	public My_Main_tbar(Activity activity, Find_UserBean user) {
		this.activity = activity;
		this.userBean = user;
		wh= XppApplication.getWh(activity);//获取屏幕宽高
	}

	/**
	 * Inflates a fresh layout on each call and rebinds every field to it, so later initView calls
	 * only update the most recently returned view.
	 */
	public View getView() {
		view = ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_main, null);//大布局
		findViews();
		initView();
		return view;
	}

	public void initView() {
		if (MyFragment.isWho == 0) {//原创
			user_id.setVisibility(View.VISIBLE);//显示
			user_job.setVisibility(View.VISIBLE);//显示
			user_sex.setVisibility(View.VISIBLE);//显示
			user_id.setText(userBean.getUid());
			user_mess.setVisibility(View.VISIBLE);//显示
			user_qianming.setVisibility(View.VISIBLE);//显示
			// Only the exact string "2" selects the alternative label: type "2" shows 摄影师 and
			// gender "2" shows 女, while "1", an empty string or null fall back to 用户 and 男.
			user_job.setText(("2").equals(userBean.getType()) ? "摄影师" : "用户");
			user_sex.setText(("2").equals(userBean.getGender()) ? "女" : "男");
		} else {//点赞
			user_id.setVisibility(View.GONE);//隐藏
			user_job.setVisibility(View.GONE);//隐藏
			user_sex.setVisibility(View.GONE);//隐藏
			user_mess.setVisibility(View.GONE);//隐藏
			user_qianming.setVisibility(View.GONE);//隐藏
		}
		// Listeners are attached in both modes, but when isWho is not 0 the rows are GONE and
		// cannot be clicked.
		user_mess.setOnClickListener(this);//编辑信息
		user_qianming.setOnClickListener(this);//编辑信息
		user_photo.setText(userBean.getMobile());//电话
		// Empty or null intro and address values show placeholder text instead of a blank field.
		qianming_text.setText(TextUtils.isEmpty(userBean.getIntro()) ? "暂无"
				: userBean.getIntro());//签名
		user_adress.setText(TextUtils.isEmpty(userBean.getAddress()) ? "未知"
				: userBean.getAddress());//地址
	}

	private void findViews() {
		my_main_rela = (RelativeLayout) view.findViewById(R.id.my_main_rela);
		my_main_line =  view.findViewById(R.id.my_main_line);
		user_id = (TextView) view.findViewById(R.id.user_id);
		user_photo = (TextView) view.findViewById(R.id.user_photo);
		user_adress = (TextView) view.findViewById(R.id.user_adress);
		user_job = (TextView) view.findViewById(R.id.user_job);
		user_sex = (TextView) view.findViewById(R.id.user_sex);
		user_mess = (RelativeLayout)view.findViewById(R.id.user_mess);
		user_qianming = (RelativeLayout)view.findViewById(R.id.user_qianming);
		qianming_text = (TextView)view.findViewById(R.id.qianming_text);
		
		my_main_rela.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@TargetApi(16)
			public void onGlobalLayout() {
				// 竖线高度跟随大布局的实际高度；高度未变时不再设置，否则每一帧都会重新布局
				if (my_main_line.getLayoutParams().height == my_main_rela.getHeight()) return;
				// A new LayoutParams object replaces the one from the XML, so the line's size and
				// position come only from the values set below: 4 dp wide, 34 dp from the left,
				// and the outer layout's measured height.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.width = DensityUtil.dip2px(activity, 4);
				params.height = my_main_rela.getHeight(); // 换成布局的真实尺寸给他
				params.leftMargin = DensityUtil.dip2px(activity, 34);
				my_main_line.setLayoutParams(params);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_mess:
		case R.id.user_qianming:
			Intent intent = new Intent(activity, Write_personalActivity.class);
			// Request code 0 is what the activity receives in onActivityResult when the edit
			// screen finishes.
			activity.startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
}
