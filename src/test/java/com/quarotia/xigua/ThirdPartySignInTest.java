/*
 * Tests signing in with QQ, Weibo and WeChat from the login screen. The SDK shims take the
 * third-party identity from system properties, and a missing property makes the sign-in be
 * cancelled. A first QQ or Weibo sign-in leads to the bind-mobile dialog, and a known QQ account
 * goes straight to the main screen with its stored profile. WeChat works through a separate entry
 * activity: the login screen is stopped while that activity runs and is restarted afterwards, so
 * those tests build the login screen with their own controller and drive its lifecycle themselves.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotia.xigua.activity.LoginActivity;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.util.DensityUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 1-3: signing in with QQ, Weibo and WeChat from the login screen. */
public class ThirdPartySignInTest extends StandinTestBase {
	/**
	 * The properties read by the sign-in shims. They are cleared after each test so one test's
	 * identity cannot carry over into the next.
	 */
	private static final String[] PROPS = {"standin.qq.openid", "standin.qq.nickname", "standin.qq.gender",
			"standin.weibo.uid", "standin.weibo.name", "standin.wechat.code"};
	/**
	 * Holds the login screen built by login(). That screen is not in the base class's list, so it
	 * is destroyed here.
	 */
	private ActivityController<LoginActivity> controller;

	@After
	public void clear() {
		for (String p : PROPS) {
			System.clearProperty(p);
		}
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private LoginActivity login() {
		// Built without the base start helper, so the test can pause, stop and restart this screen
		// by hand.
		controller = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		return controller.get();
	}

	/** Clicks a sign-in button and returns the progress dialog it opens. */
	private Dialog tap(LoginActivity login, int id) {
		// The progress dialog must already be showing when the click returns, before any reply
		// arrives.
		click(login, id);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		return progress;
	}

	@Test
	public void qqSignInAsksANewAccountToBindItsMobileThenOpensTheMainScreen() throws Exception {
		System.setProperty("standin.qq.openid", "qq-open-1");
		System.setProperty("standin.qq.nickname", "小青");
		// Given as the shim's gender text. It must come back as gender 2 on the saved user after
		// the second sign-in.
		System.setProperty("standin.qq.gender", "女");
		LoginActivity login = start(LoginActivity.class, new Intent());
		Dialog progress = tap(login, R.id.loading_qq);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// When the bind dialog appears, the progress dialog must already be closed.
		assertFalse(progress.isShowing());
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
		// A new third-party account saves no user until its mobile is bound.
		assertNull(DensityUtil.getUser(login));

		((EditText) bind.findViewById(R.id.bangdi_edit)).setText("13900000009");
		bind.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != bind);
		AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) verify.findViewById(R.id.bangdi_edit)).setText(server.lastCode("13900000009"));
		verify.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> !verify.isShowing());
		// The id given to the new account, compared below after signing in again.
		String uid = DensityUtil.getUser(login).getUser_id();

		DensityUtil.clearLoad(login); // signed out: the same QQ account signs in again
		LoginActivity again = start(LoginActivity.class, new Intent());
		// The same QQ openid now matches a stored account. It skips binding and opens the main
		// screen with the stored name, mobile and gender, and the login screen finishes.
		tap(again, R.id.loading_qq);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(XppMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		UserBean user = DensityUtil.getUser(again);
		assertEquals(uid, user.getUser_id());
		assertEquals("小青", user.getUser_name());
		assertEquals("13900000009", user.getMobile());
		assertEquals("2", user.getGender());
		assertTrue(again.isFinishing());
	}

	@Test
	public void weiboSignInAsksANewAccountToBindItsMobile() {
		System.setProperty("standin.weibo.uid", "wb-1");
		System.setProperty("standin.weibo.name", "微博用户");
		LoginActivity login = start(LoginActivity.class, new Intent());
		// A new Weibo account leads to the same bind dialog as QQ and starts no activity.
		Dialog progress = tap(login, R.id.loading_xinlang);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(progress.isShowing());
		TextView title = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title);
		assertEquals("绑定手机", title.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void weChatSignInReadsTheTokenServerAndOpensTheMainScreen() throws Exception {
		// Starts HTTPS on port 443 with the keystore named by a system property, for the WeChat
		// token exchange.
		server.startHttps(443, System.getProperty("standin.keystore"), "changeit");
		System.setProperty("standin.wechat.code", "wx-code-zhao");
		LoginActivity login = login();
		tap(login, R.id.loading_weixin);
		idle();
		// Stops the login screen the way the system would when the WeChat entry activity takes the
		// foreground.
		controller.pause().stop();
		Activity entry = startNext(login);
		// The entry activity handles the code and finishes itself. The login screen then resumes
		// and goes on to the main screen.
		waitFor(entry::isFinishing);
		controller.restart().resume();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(XppMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		UserBean user = DensityUtil.getUser(login);
		// The WeChat code maps to the existing account with id 3.
		assertEquals("3", user.getUser_id());
		assertEquals("老赵", user.getUser_name());
	}

	@Test
	public void cancelledSignInsLeaveTheLoginForm() throws Exception {
		// No properties are set, so each shim reports a cancelled or failed authorization.
		LoginActivity login = login();
		Dialog progress = tap(login, R.id.loading_qq);
		waitFor(() -> !progress.isShowing());
		assertEquals("取消操作", ShadowToast.getTextOfLatestToast());

		tap(login, R.id.loading_xinlang);
		waitFor(() -> !progress.isShowing());
		assertEquals("取消微博授权", ShadowToast.getTextOfLatestToast());

		// With no WeChat code, the entry activity finishes at once and shows a failure toast.
		tap(login, R.id.loading_weixin);
		idle();
		controller.pause().stop();
		Activity entry = startNext(login);
		assertTrue(entry.isFinishing());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		controller.restart().resume();
		// After it resumes, the login screen must stay as it was: no progress dialog, no next
		// screen, not finishing, and no bind dialog.
		idle();
		assertFalse(progress.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
