/*
 * Drives the phone binding, registration and identity dialogs as a chain of AlertDialogs.
 * Registration starts at showResOrGet and binding at showbangding. Both request a code through
 * DensityUtil.send_Code and open showVerify from its callback, and showVerify submits the code
 * with send_bindMobile. On success it either updates the mobile on the personal screen or opens
 * showStatus, whose confirmation sends the chosen role and gender, saves them into the locally
 * stored user and starts XppMainActivity. The static sex and Status fields carry the choice
 * between clicks and across calls of showStatus.
 */
package com.quarotia.xigua.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.XppMainActivity;
import com.quarotia.xigua.activity.Write_personalActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.util.DensityUtil;

import java.io.ByteArrayOutputStream;

public class PromptDialog {
	/**
	 * Gender code sent to the server: 0 unknown, 1 male, 2 female. Because the field is static, a
	 * later showStatus starts from the last choice, not from 0.
	 */
	private static int sex =0;//性别
	/**
	 * Role code: 1 user, 2 photographer, matching the "2" check that labels a photographer in the
	 * profile header.
	 */
	private static int Status=1;//身份
	private static ProgressDialog dialog;

	/**
	 * 
	 * 函数名：closeProgressDialog() 函数功能：关闭网络数据加载的提醒框对象
	 * 
	 */
	public static void closeProgressDialog() {
		// Dismisses only when a dialog exists and is showing, so a call with nothing open does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * 绑定手机
	 * @param activity
	 * @param info
	 */
	public static void showbangding(final Activity activity,final String info) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = View.inflate(activity, R.layout.binding_cell_phone, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("绑定手机");
		TextView message = (TextView) view.findViewById(R.id.tv_content);
		TextView skip=(TextView)view.findViewById(R.id.skip);
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		final EditText bangdi_edit=(EditText)view.findViewById(R.id.bangdi_edit);
		
		message.setText(R.string.binding_photo);
		// A non-empty info hides skip, so the user cannot bypass binding; with an empty or null
		// info, skip goes straight to the identity choice.
		if(!TextUtils.isEmpty(info)){
			skip.setVisibility(View.GONE);
		}
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showStatus(activity);// 选择身份窗口
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile=bangdi_edit.getText().toString();
				// Empty input is checked before the format check, so each case gets its own
				// message.
				if(TextUtils.isEmpty(mobile)){
					DensityUtil.toToast(activity,"手机号不能为空");
				}else if(!DensityUtil.isPhone(mobile)){//匹配手机正则表达式
					DensityUtil.toToast(activity,"手机号格式不符合规范");
				}else{
					//发送验证码界面
					DensityUtil.send_Code(activity,"bind_mobile" ,mobile, new DensityUtil.ResultCode() {
						@Override
						public void callBack(int resultCode) {
							showVerify(activity, mobile,"",info);// 输入验证码
						}
					});
					// This dialog is dismissed as soon as the request is issued, before the
					// callback fires.
					dialog.dismiss();
				}
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/***
	 * 
	 * 函数名：showVerify() 函数功能：输入验证码，绑定手机（pwd为空）或注册（pwd不为空）
	 * 
	 */
	public static void showVerify(final Activity activity,final String mobile,final String pwd,final String info) {
		final AlertDialog dialog = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT).create();
		View view = View.inflate(activity, R.layout.binding_cell_phone, null);
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView skip=(TextView)view.findViewById(R.id.skip);//跳过身份选择
		tv_title.setText("绑定手机");
		ImageView close = (ImageView) view.findViewById(R.id.close);
		final TextView message = (TextView) view.findViewById(R.id.tv_content);
		ImageView country_code = (ImageView) view
				.findViewById(R.id.country_code);
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		country_code.setVisibility(View.GONE);
		// An empty pwd means binding, with no close icon and skip shown; a non-empty pwd means
		// registration, with the close icon shown and skip hidden.
		if (TextUtils.isEmpty(pwd)) {
			close.setVisibility(View.GONE);
			skip.setVisibility(View.VISIBLE);
		} else {
			close.setVisibility(View.VISIBLE);
			skip.setVisibility(View.GONE);
		}
		final EditText bangdi_edit = (EditText) view
				.findViewById(R.id.bangdi_edit);

		// The verify_photo string is used as a format pattern with the mobile number as its
		// argument.
		String mess = String.format(
				activity.getResources().getString(
						R.string.verify_photo), mobile);
		message.setText(mess);
		// Runs after the pwd check, so a non-empty info hides skip in both modes.
		if(!TextUtils.isEmpty(info)){
			skip.setVisibility(View.GONE);
		}
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showStatus(activity);// 选择身份窗口
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String code = bangdi_edit.getText().toString();
				if(TextUtils.isEmpty(code)){
					DensityUtil.toToast(activity,"验证码不能为空");
				}else{
					DensityUtil.send_bindMobile(activity, mobile,code,pwd, new DensityUtil.ResultCode() {
						@Override
						public void callBack(int resultCode) {
							// Result codes: 0 success; 1 wrong code, which keeps this dialog open
							// for another try; 2 closes without a message; 3 shows a success
							// message and closes; any other code leaves the dialog as it is.
							switch (resultCode) {
							case 0://成功
								dialog.dismiss();
								//判断是否从我的信息绑定手机号
								if(("personal").equals(info)){
									Write_personalActivity.changeMobile(mobile);//更换手机号操作
								}else{
								showStatus(activity);// 选择身份窗口
								}
								break;
							case 1://验证码错误
								// Toasts inside the network callbacks use the application context
								// rather than the activity.
								DensityUtil.toToast(XppApplication.getXppContext(),"验证码错误");
								break;
							case 2:
								dialog.dismiss();
								break;
							case 3:
								DensityUtil.toToast(XppApplication.getXppContext(),"修改成功");
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
				}
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/***
	 * 
	 * 函数名：showStatus() 函数功能：选择身份和性别
	 * 
	 */
	public static void showStatus(final Activity activity) {
		final AlertDialog dialog = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT).create();
		View view = View.inflate(activity, R.layout.status_choice, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("身份选择");
		final TextView status_user = (TextView) view
				.findViewById(R.id.status_user);// 用户
		final TextView status_photo = (TextView) view
				.findViewById(R.id.status_photo);// 摄影师
		final TextView status_sex = (TextView) view
				.findViewById(R.id.status_sex);// 未知
		final TextView status_man = (TextView) view
				.findViewById(R.id.status_man);// 男性
		final TextView status_woman = (TextView) view
				.findViewById(R.id.status_woman);// 女性
		TextView message = (TextView) view.findViewById(R.id.tv_content);
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		// Each role button highlights itself, clears the other one and records its code in Status;
		// the three gender buttons below do the same for sex.
		status_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击效果
				status_user
						.setBackgroundResource(R.drawable.find_mess_send_btn);
				status_user.setTextColor(Color.rgb(255, 255, 255));
				status_photo.setBackgroundDrawable(null);
				status_photo.setTextColor(Color.rgb(0, 0, 0));
				Status = 1;
			}
		});
		status_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击效果
				status_photo
						.setBackgroundResource(R.drawable.find_mess_send_btn);
				status_photo.setTextColor(Color.rgb(255, 255, 255));
				status_user.setBackgroundDrawable(null);
				status_user.setTextColor(Color.rgb(0, 0, 0));
				Status = 2;
			}
		});
		status_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击效果
				status_sex.setBackgroundResource(R.drawable.find_mess_send_btn);
				status_sex.setTextColor(Color.rgb(255, 255, 255));
				status_man.setBackgroundDrawable(null);
				status_man.setTextColor(Color.rgb(0, 0, 0));
				status_woman.setBackgroundDrawable(null);
				status_woman.setTextColor(Color.rgb(0, 0, 0));
				sex=0;
			}
		});
		status_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击效果
				status_man.setBackgroundResource(R.drawable.find_mess_send_btn);
				status_man.setTextColor(Color.rgb(255, 255, 255));
				status_sex.setBackgroundDrawable(null);
				status_sex.setTextColor(Color.rgb(0, 0, 0));
				status_woman.setBackgroundDrawable(null);
				status_woman.setTextColor(Color.rgb(0, 0, 0));
				sex =1;
			}
		});
		status_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击效果
				status_woman
						.setBackgroundResource(R.drawable.find_mess_send_btn);
				status_woman.setTextColor(Color.rgb(255, 255, 255));
				status_sex.setBackgroundDrawable(null);
				status_sex.setTextColor(Color.rgb(0, 0, 0));
				status_man.setBackgroundDrawable(null);
				status_man.setTextColor(Color.rgb(0, 0, 0));
				sex=2;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Codes are sent as strings, e.g. photographer and female send "2" and "2".
				DensityUtil.bindStatus(activity,Status+"",sex+"", new DensityUtil.ResultCode() {
					@Override
					public void callBack(int resultCode) {
						switch (resultCode) {
						// On success the stored user is updated and written back, and the main
						// screen starts. If no stored user is found, only the toast appears and
						// the dialog stays open.
						case 0:
							DensityUtil.toToast(XppApplication.getXppContext(),"身份绑定成功");
							UserBean userBean=DensityUtil.getUser(activity);
							if(userBean!=null){
								//本地保存数据
								userBean.setType(Status+"");
								userBean.setGender(sex+"");
								// The user is serialised into a byte stream before saveShared
								// stores it.
								ByteArrayOutputStream arrayout=DensityUtil.getoutput(userBean);
								dialog.dismiss();
							    DensityUtil.saveShared(activity, arrayout);
								Intent intent =new Intent(activity,XppMainActivity.class);
								activity.startActivity(intent);
								activity.finish();
							}
							break;
						// Any other code only closes the dialog, leaving the stored user
						// unchanged.
						default:
							dialog.dismiss();
							break;
						}
					}
				});
			}
		});
		message.setText(R.string.status_change);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * 注册：输入手机号和密码
	 * @param activity
	 */
	public static void showResOrGet(final Activity activity) {
		final AlertDialog dialog = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT).create();
		View view = View.inflate(activity, R.layout.res_or_get, null);
		TextView message = (TextView) view.findViewById(R.id.tv_content);
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		final EditText write_photo = (EditText) view.findViewById(R.id.write_photo);
		final EditText write_pwd = (EditText) view.findViewById(R.id.write_pwd);
		
		message.setText(R.string.binding_photo);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile=write_photo.getText().toString();
				final String pwd=write_pwd.getText().toString();
				// The phone format is checked before the password, so an invalid number is
				// reported first even when the password is empty.
				if(!DensityUtil.isPhone(mobile)){//匹配手机正则表达式
					DensityUtil.toToast(activity,"手机号格式不符合规范");
				}else if(TextUtils.isEmpty(pwd)){
					DensityUtil.toToast(activity,"密码不能为空");
				}else{
					//发送验证码界面
					DensityUtil.send_Code(activity,"register" ,mobile, new DensityUtil.ResultCode() {
						@Override
						public void callBack(int resultCode) {
							showVerify(activity, mobile,pwd,"");// 输入验证码窗口
						}
					});
					dialog.dismiss();
				}
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
