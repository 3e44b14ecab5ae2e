/*
 * Collects helpers for dp-to-pixel and screen math, a preferences file holding the session and the
 * serialized user, time and phone formatting, and four server calls. Each server call posts
 * through NetPostTask with a loading dialog and a private Result listener, which closes the dialog
 * and turns the outcome into an int code before the method's own callback runs.
 */
package com.quarotia.xigua.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.view.MyProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 尺寸换算、本地保存的用户与会话，以及几个公用的网络操作
 */
public class DensityUtil {
	/**
	 * One preferences file holds both keys, "session" and "user".
	 */
	private static final String SHARED_NAME = "xpp_user";

	/**
	 * Same shape as ResultCode; only addRelate takes this one.
	 */
	public interface RelateCallBack {
		void callBack(int code);
	}

	public interface ResultCode {
		void callBack(int code);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest: 20dp at density 1.5 is 30.5, cast to 30;
		// 7dp at 1.5 is 10.5 + 0.5 = 11.0, giving 11.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽高 {width, height} */
	public static int[] getWinWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 图片缩放比例：(屏幕宽 - dp) / 图片宽 */
	public static float getImageBl(Activity activity, String imageWidth, int dp) {
		// Scale that fits an image to the screen width minus dp of margin: on a 1080px screen at
		// density 3 with dp 20 and width "510", (1080 - 60) / 510 = 2.0; a non-numeric width
		// throws NumberFormatException.
		return (XppApplication.getWh(activity)[0] - dip2px(activity, dp)) / Float.parseFloat(imageWidth);
	}

	/** 图片控件高度，最高为屏幕高度 */
	public static int getImgViewHeight(Activity activity, int height) {
		// A 3000px height on a 1920px-tall screen becomes 1920.
		return Math.min(height, XppApplication.getWh(activity)[1]);
	}

	public static void toToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 小写十六进制的 MD5 */
	public static String MD5(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			// Each of the 16 digest bytes is masked to 0..255 and printed as two lowercase hex
			// digits, giving 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static SharedPreferences shared(Context context) {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static void saveSession(Context context, String session) {
		// commit writes before returning, so a request sent right after reads the new session.
		shared(context).edit().putString("session", session).commit();
	}

	public static String getSession(Context context) {
		// An empty string means no session; NetPostTask.send then adds no cookie.
		return shared(context).getString("session", "");
	}

	/** 序列化用户 */
	public static ByteArrayOutputStream getoutput(UserBean user) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(user);
			oos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	public static void saveShared(Context context, ByteArrayOutputStream out) {
		// Stored as Base64 so the serialized bytes fit in a string preference.
		shared(context).edit().putString("user", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).commit();
	}

	/** 保存的用户，没有时返回 null */
	public static UserBean getUser(Context context) {
		String saved = shared(context).getString("user", null);
		if (saved == null) {
			return null;
		}
		try {
			// Any failure, including a changed UserBean class that old bytes no longer match,
			// gives null, which isTempHandle treats as not logged in.
			return (UserBean) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT))).readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** 退出登录：忘记保存的用户 */
	public static void clearLoad(Context context) {
		// Only "user" is removed; the saved session stays.
		shared(context).edit().remove("user").commit();
	}

	/** 秒数时间戳转为 yyyy-MM-dd HH:mm */
	public static String getStrTime_ymd_hm(String seconds) {
		// The argument is in seconds and is multiplied by 1000 for Date; the device's time zone is
		// used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	/** 列表时间：今天显示时分，之前显示日期 */
	public static String formatDisplayTime(String millis) {
		// Unlike getStrTime_ymd_hm this takes milliseconds; the two yyyy-MM-dd strings are
		// compared, so any time on the current calendar day shows as HH:mm.
		Date date = new Date(Long.parseLong(millis));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
		if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		return day;
	}

	/** 关闭软键盘 */
	public static void hintKbTwo(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the focused view's window token, so nothing happens when no view has focus.
		if (imm.isActive() && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 大陆手机号：1 开头的 11 位数字 */
	public static boolean isPhone(String mobile) {
		// matches needs the whole string to fit: a 12-digit number, spaces or a leading +86 all
		// fail.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	public static String getEncodeConnect(String cmd) {
		try {
			return URLEncoder.encode(cmd, "UTF-8");
		} catch (Exception e) {
			return cmd;
		}
	}

	/** 未登录时提示并返回 true */
	public static boolean isTempHandle(Activity activity) {
		// A saved user that cannot be read also counts as not logged in.
		if (getUser(activity) == null) {
			toToast(activity, "请先登录");
			return true;
		}
		return false;
	}

	/** 关注该用户：成功回调 0 */
	public static void addRelate(Activity activity, String uid, final RelateCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// The callback gets Result's code as it is: 0 on success, 1 for status "5", 2 otherwise.
		new NetPostTask<>(params, "user-addRelate", activity, new Result(activity) {
			@Override
			void done(int code, JSONObject result) {
				callBack.callBack(code);
			}
		}, true);
	}

	/** 发送短信验证码，type 为 register 或 bind_mobile */
	public static void send_Code(Activity activity, String type, String mobile, final ResultCode callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		new NetPostTask<>(params, "common-sendShortmsg", activity, new Result(activity) {
			@Override
			void done(int code, JSONObject result) {
				// Only success reaches the caller; a failure ends with the dialog closed and, for
				// network errors, a toast.
				if (code == 0) {
					callBack.callBack(code);
				}
			}
		}, true);
	}

	/**
	 * pwd 为空时把手机号绑定到当前账号，否则注册该手机号或为已有账号设置新密码。
	 * 回调：0 完成，1 验证码错误，3 密码已修改，2 其他失败
	 */
	public static void send_bindMobile(final Activity activity, final String mobile, String code, final String pwd,
			final ResultCode callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		String cmd = "v2-bindMobile";
		// pwd must not be null: an empty string picks the bind command and sends no password,
		// otherwise the MD5 of pwd is sent.
		if (!pwd.isEmpty()) {
			params.put("password", MD5(pwd));
			cmd = "v2-regOrSetpwd";
		}
		new NetPostTask<>(params, cmd, activity, new Result(activity) {
			@Override
			void done(int code, JSONObject result) {
				// Inside done, code is the int outcome and shadows the SMS code parameter; on
				// success the first returned user replaces the saved one before the callback runs.
				if (code == 0) {
					List<UserBean> users = new JsonAnalyze(result).getPersons(UserBean.class);
					saveShared(activity, getoutput(users.get(0)));
					// 已有账号（userExists 为 1）时是修改密码
					if (!pwd.isEmpty() && "1".equals(users.get(0).getUserExists())) {
						code = 3;
					}
				}
				callBack.callBack(code);
			}
		}, true);
	}

	/** 选择身份和性别：保存成功回调 0 */
	public static void bindStatus(Activity activity, String type, String sex, final ResultCode callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("gender", sex);
		new NetPostTask<>(params, "v2-choiceUserType", activity, new Result(activity) {
			@Override
			void done(int code, JSONObject result) {
				callBack.callBack(code);
			}
		}, true);
	}

	/**
	 * 把请求结果变成回调码：成功 0，验证码错误 1，其他失败 2
	 */
	private abstract static class Result implements GetResultInterface {
		private final Activity activity;

		Result(Activity activity) {
			this.activity = activity;
		}

		abstract void done(int code, JSONObject result);

		@Override
		public void success(JSONObject result, MyProgressDialog mDialog) {
			// The dialog is closed before done, so the caller's callback never runs with it still
			// open; every task made here passes showDialog true.
			mDialog.closeDialog();
			done(0, result);
		}

		@Override
		public void error(String values, MyProgressDialog mDialog) {
			mDialog.closeDialog();
			toToast(activity, values);
			done(2, null);
		}

		@Override
		public void isErrorResukt(String code, MyProgressDialog mDialog) {
			mDialog.closeDialog();
			// Server status "5" is the only one mapped to 1; any other status gives 2.
			done("5".equals(code) ? 1 : 2, null);
		}
	}
}
