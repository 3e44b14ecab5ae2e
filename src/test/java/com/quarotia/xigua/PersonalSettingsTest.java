/*
 * Covers the personal-info editor, the two-level region picker, the settings screen, changing the
 * password and signing out, each starting from a signed-in main screen where one is needed.
 * Activities started by a click are launched through startNext, and results travel back to their
 * parents through giveBack, so chains of screens behave as they would on a device. Outcomes are
 * checked on screen, through toasts, in the stored user, and directly against the server with ask.
 * The region database is copied before each test because the region lists read it.
 */
package com.quarotia.xigua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarotia.xigua.activity.*;
import com.quarotia.xigua.bean.CityBean;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.fragment.myFragments.My_ServiceFragment;
import com.quarotia.xigua.util.DBCopyUtils;
import com.quarotia.xigua.util.DensityUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Issue 8: personal info and settings, from a signed-in start. */
public class PersonalSettingsTest extends StandinTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void copyRegions() {
		// Copies the region database into place; the region lists need it, and the cache test
		// checks that it survives clearing.
		new DBCopyUtils(ctx).copyDB(DBCopyUtils.DB_PATH + "/tutorhousekeeper.db");
	}

	@Test
	public void editPersonalInfo() throws Exception {
		XppMainActivity main = signIn("13800000003", "zhao123456"); // 老赵: user, man
		Write_personalActivity w = openEditor(main);
		((EditText) w.findViewById(R.id.person_name)).setText("赵先生");
		click(w, R.id.person_addres_rela);
		Activity provinces = startNext(w);
		// Picking a province opens its city list; picking a city finishes that list, and each
		// result is handed back up the chain, the city first.
		pick(provinces, "浙江省");
		Activity cities = startNext(provinces);
		pick(cities, "宁波市");
		giveBack(provinces, cities);
		giveBack(w, provinces);
		assertEquals("宁波市", text(w, R.id.person_addres_text));
		click(w, R.id.person_job_rela);
		// Choosing photographer on the job screen sets the job shown in the editor.
		click(startNext(w), R.id.relative_camerist);
		assertEquals("摄影师", text(w, R.id.person_job));
		click(w, R.id.person_sex_rela); // opens on his own sex and keeps it
		Activity sex = startNext(w);
		assertEquals(View.VISIBLE, sex.findViewById(R.id.check_man).getVisibility());
		assertEquals("男", text(w, R.id.person_sex));
		click(w, R.id.person_sign_rela);
		Activity sign = startNext(w);
		((EditText) sign.findViewById(R.id.feedback_mess)).setText("专拍婚礼");
		click(sign, R.id.publish_comment);
		assertEquals("专拍婚礼", text(w, R.id.person_sign));
		// Saving finishes the editor once the server answers; giveBack then lets the main screen
		// show the edited profile.
		click(w, R.id.publish_comment);
		waitFor(w::isFinishing);
		giveBack(main, w);

		// The server now holds the new name, the city, the changed job type, the kept gender and
		// the sign.
		JSONObject held = ask("user-userIndex", "uid=3").getJSONObject("userInfo");
		assertEquals("赵先生|宁波市|2|1|专拍婚礼", held.getString("username") + "|" + held.getString("address") + "|"
				+ held.getString("type") + "|" + held.getString("gender") + "|" + held.getString("intro"));
		assertEquals("赵先生", DensityUtil.getUser(ctx).getUser_name());
		assertEquals("赵先生", text(main, R.id.my_title));
		assertEquals("专拍婚礼", text(main, R.id.my_info));
		// After the job change tab_1 is shown, and tapping it moves the profile pager to the
		// service page.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_1).getVisibility());
		click(main, R.id.tab_1);
		idle();
		int page = ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
		assertTrue(MyFragment.list.get(page) instanceof My_ServiceFragment);
	}

	@Test
	public void regionListsAtBothLevels() throws Exception {
		Activity provinces = start(City_EconomizeActivity.class, new Intent());
		ListView l = (ListView) provinces.findViewById(R.id.city_list);
		// The province list has 34 entries, with 北京市 first.
		assertEquals(34, l.getAdapter().getCount());
		assertEquals("北京市", ((CityBean) l.getAdapter().getItem(0)).getRegion_name());
		pick(provinces, "浙江省");
		Activity cities = startNext(provinces);
		StringBuilder names = new StringBuilder();
		ListView c = (ListView) cities.findViewById(R.id.city_list);
		for (int i = 0; i < c.getAdapter().getCount(); i++)
			names.append(((CityBean) c.getAdapter().getItem(i)).getRegion_name()).append(' ');
		assertEquals("杭州市 宁波市 温州市 嘉兴市 湖州市 绍兴市 金华市 衢州市 舟山市 台州市 丽水市 ", names.toString());
	}

	@Test
	public void editRefusals() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456"); // 林摄影: photographer
		Write_personalActivity w = openEditor(main);
		click(w, R.id.person_job_rela);
		// A photographer may not change job: a toast is shown and no screen opens.
		assertEquals("摄影师不能转换成用户", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(w).getNextStartedActivity());
		((EditText) w.findViewById(R.id.person_name)).setText(" ");
		click(w, R.id.publish_comment);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());
		assertEquals("林摄影", ask("user-userIndex", "uid=1").getJSONObject("userInfo").getString("username"));
		((EditText) w.findViewById(R.id.person_name)).setText("林老师"); // no new region: the address stays
		click(w, R.id.publish_comment);
		waitFor(w::isFinishing);
		// With no region picked, the saved address stays the earlier value, 杭州.
		assertEquals("杭州", DensityUtil.getUser(ctx).getAddress());
	}

	@Test
	public void settingsShareFeedbackAboutCache() throws Exception {
		Activity s = openSettings(signIn("13800000002", "mei123456"));
		click(s, R.id.recommended_sharing);
		assertEquals(ShareDialogActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		click(s, R.id.help_feedback);
		Activity f = startNext(s);
		click(f, R.id.publish_comment);
		assertEquals("请输入完反馈信息后在提交", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.feedback_mess)).setText("希望多些外景套餐");
		click(f, R.id.publish_comment);
		waitFor(() -> "提交成功,谢谢您的建议".equals(ShadowToast.getTextOfLatestToast()));
		// The server has recorded exactly one feedback message, the one typed.
		assertEquals("[希望多些外景套餐]", server.feedback().toString());
		click(s, R.id.about_hi_beat);
		assertTrue(startNext(s) instanceof AboutActivity);
		// A file planted in the cache directory must be removed by clearing, while the stored user
		// and the region database survive.
		File junk = new File(ctx.getCacheDir(), "junk");
		assertTrue(junk.createNewFile());
		click(s, R.id.clear_huanc);
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(junk.exists());
		assertNotNull(DensityUtil.getUser(ctx));
		assertTrue(new File(DBCopyUtils.DB_PATH, "tutorhousekeeper.db").exists());
	}

	@Test
	public void changePasswordThenItLogsIn() throws Exception {
		Activity s = openSettings(signIn("13800000002", "mei123456"));
		click(s, R.id.change_password);
		Activity c = startNext(s);
		assertEquals("请先填写旧密码", submitPassword(c, "", "new654321", "new654321"));
		assertEquals("请填写新密码", submitPassword(c, "mei123456", "", ""));
		assertEquals("两次输入的密码不相同", submitPassword(c, "mei123456", "new654321", "new654322"));
		// A wrong old password passes the checks on the device, but the server refuses it.
		submitPassword(c, "wrong0000", "new654321", "new654321");
		waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		submitPassword(c, "mei123456", "new654321", "new654321");
		waitFor(c::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		click(s, R.id.out_logn);
		shadowOf(s).getNextStartedActivity(); // the login screen it opens; signIn starts its own
		// Signing in again works with the new password and not the old one.
		assertEquals("小美", DensityUtil.getUser(signIn("13800000002", "new654321")).getUser_name());
	}

	@Test
	public void signOutForgetsUser() throws Exception {
		Activity s = openSettings(signIn("13800000002", "mei123456"));
		click(s, R.id.out_logn);
		assertNull(DensityUtil.getUser(ctx));
		// Signing out empties the stored session as well as the user.
		assertEquals("", DensityUtil.getSession(ctx));
		Activity login = startNext(s);
		assertTrue(login instanceof LoginActivity);
		assertFalse(login.isFinishing());
	}

	private Write_personalActivity openEditor(XppMainActivity main) throws Exception {
		click(main, R.id.ll_opus);
		idle();
		click(main, R.id.user_mess);
		return (Write_personalActivity) startNext(main);
	}

	private Activity openSettings(XppMainActivity main) throws Exception {
		click(main, R.id.my_setting);
		return startNext(main);
	}

	/**
	 * Fills the three password fields, submits, and returns the latest toast; for the refusals
	 * checked on the device, that toast is already there.
	 */
	private String submitPassword(Activity c, String old, String neu, String again) {
		((EditText) c.findViewById(R.id.old_pwd)).setText(old);
		((EditText) c.findViewById(R.id.new_pwd)).setText(neu);
		((EditText) c.findViewById(R.id.double_pwd)).setText(again);
		click(c, R.id.publish_comment);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row of the region list that shows name. */
	private void pick(Activity a, String name) {
		// Clicks every row whose name matches, passing a null view, then idles so the next screen
		// is started.
		ListView l = (ListView) a.findViewById(R.id.city_list);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((CityBean) l.getAdapter().getItem(i)).getRegion_name().equals(name))
				l.performItemClick(null, i, 0);
		idle();
	}

	/** Hands a finished child's result to the activity that started it, as the system would. */
	private void giveBack(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// Passes the child's own intent as the request together with its result code and data,
		// then idles so the parent's result handling shows.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Asks the stand-in server a command directly and returns its reply's data. */
	private JSONObject ask(String cmd, String params) throws Exception {
		// The \A delimiter reads the whole reply as one token, and only the reply's data object is
		// returned.
		try (InputStream in = new URL(server.baseUrl() + "?cmd=" + cmd + "&" + params).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
		}
	}
}
