/*
 * Tests the launcher screen: the first start, sign-in with password, registration with a texted
 * code and an identity choice, and binding a mobile after QQ sign-in or from the personal-info
 * screen. Each step of the dialog chain is reached with the private helpers. The helper next waits
 * until a new alert dialog replaces the one before it, and verify types the code that the test
 * server recorded for a mobile. Server replies come in on other threads, so results are awaited by
 * polling the main looper rather than checked right away. The last test replaces the server to
 * check the fixed account used by the other main activity.
 */
package com.quarotia.xigua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotia.xigua.activity.LoginActivity;
import com.quarotia.xigua.activity.Write_personalActivity;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.util.DensityUtil;
import com.testin.agent.crash.CrashHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import standin.server.StandinServer;

/** Issue 4: the launcher's sign-in, registration, phone binding and identity choice. */
public class SignInTest extends StandinTestBase {

	/** Waits for the next PromptDialog after prev and returns it. */
	private AlertDialog next(AlertDialog prev) {
		// The server answers off the main thread, so this polls until the latest alert dialog is a
		// different object. Passing null accepts the first dialog shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prev);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Fills one text field of a dialog.
	 */
	private static void type(AlertDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the dialog's OK button, then runs the main-thread work the click posted, so local
	 * checks and their toasts happen before this returns.
	 */
	private void ok(AlertDialog d) {
		d.findViewById(R.id.btn_ok).performClick();
		idle();
	}

	/**
	 * Toasts that follow a server reply come later, so this polls until the latest toast has the
	 * given text.
	 */
	private void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the code texted to mobile into the verify dialog; returns the dialog that follows. */
	private AlertDialog verify(AlertDialog verify, String mobile) {
		// The server keeps the last code it texted to each mobile, so the test types the correct
		// code without any SMS.
		type(verify, R.id.bangdi_edit, server.lastCode(mobile));
		ok(verify);
		return next(verify);
	}

	/**
	 * Uses getNextStartedActivity, which takes the intent off the queue. Callers that first waited
	 * with peek can then read it here.
	 */
	private static String nextActivity(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startShowsFormAndCopiesRegionsOrGoesHomeWithSavedUser() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		assertTrue(login.findViewById(R.id.xpp_load).isShown());
		// Starting the login screen installs the crash handler as the process default. The base
		// class puts the old one back after each test.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		File db = login.getDatabasePath("tutorhousekeeper.db");
		// The database does not exist right after start. It is written only after main-thread work
		// that runs within about a second.
		assertFalse(db.exists());
		// Moves the paused main looper's clock forward one second, which runs work posted with a
		// delay of up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(db.length() > 0);

		// A saved user makes the next launch skip the form: it opens the main screen and finishes
		// itself.
		DensityUtil.saveShared(login, DensityUtil.getoutput(new UserBean()));
		LoginActivity again = start(LoginActivity.class, new Intent());
		assertEquals(XppMainActivity.class.getName(), nextActivity(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensMain() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		EditText mobile = login.findViewById(R.id.xpp_username), pwd = login.findViewById(R.id.xpppassword);
		click(login, R.id.xpp_load);
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
		mobile.setText("13800000001");
		click(login, R.id.xpp_load);
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		// Empty fields are refused before any request, so no progress dialog has been created.
		assertNull("nothing sent, no spinner", ShadowDialog.getLatestDialog());

		pwd.setText("wrong1234");
		click(login, R.id.xpp_load);
		toast("用户名或密码错误");
		// After the server refuses the password, the progress dialog must be closed and no user
		// saved.
		assertFalse("spinner closed", ShadowDialog.getLatestDialog().isShowing());
		assertNull(DensityUtil.getUser(login));

		pwd.setText("lin123456");
		click(login, R.id.xpp_load);
		// Peek leaves the intent queued, so nextActivity can still take and check it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(XppMainActivity.class.getName(), nextActivity(login));
		assertEquals("1", DensityUtil.getUser(login).getUser_id());
	}

	@Test
	public void registerWithCodeAndIdentityThenLogInAgain() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.is_register);
		AlertDialog reg = ShadowAlertDialog.getLatestAlertDialog();
		// Seven digits fail the format check before the empty-password check is reached.
		type(reg, R.id.write_photo, "1390000");
		type(reg, R.id.write_pwd, "new123456");
		ok(reg);
		assertEquals("手机号格式不符合规范", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.write_photo, "13900000001");
		type(reg, R.id.write_pwd, "");
		ok(reg);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// The server recorded no code for this mobile, so the checks on the form ran locally and
		// sent nothing.
		assertNull("no code texted", server.lastCode("13900000001"));
		type(reg, R.id.write_pwd, "new123456");
		ok(reg);

		AlertDialog code = next(reg);
		ok(code);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Adding a digit to the real code makes it wrong for certain. The dialog must then stay
		// open so the user can try again.
		type(code, R.id.bangdi_edit, server.lastCode("13900000001") + "1");
		ok(code);
		toast("验证码错误");
		assertTrue(code.isShowing());

		// A correct code leads to the identity-choice dialog.
		AlertDialog status = verify(code, "13900000001");
		assertEquals("身份选择", ((TextView) status.findViewById(R.id.tv_title)).getText().toString());
		status.findViewById(R.id.status_photo).performClick();
		status.findViewById(R.id.status_woman).performClick();
		ok(status);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(XppMainActivity.class.getName(), nextActivity(login));
		UserBean saved = DensityUtil.getUser(login);
		// The saved user carries the mobile and the two choices made above, each stored as the
		// value 2.
		assertEquals("13900000001 2 2", saved.getMobile() + " " + saved.getType() + " " + saved.getGender());

		// Signing out and in again shows that the chosen type was stored on the server and not
		// only on the device.
		DensityUtil.clearLoad(login);
		signIn("13900000001", "new123456");
		assertEquals("2", DensityUtil.getUser(login).getType());
	}

	@Test
	public void bindMobileAfterQqSignInAndFromPersonalInfo() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// The QQ openid is cleared right after the click, so nothing after the click depends on
		// it.
		System.setProperty("standin.qq.openid", "qq-t4");
		click(login, R.id.loading_qq);
		System.clearProperty("standin.qq.openid");
		AlertDialog bind = next(null);
		type(bind, R.id.bangdi_edit, "13900000002");
		ok(bind);
		// A QQ account without a mobile goes through binding and then the code check, and reaches
		// the same identity-choice dialog as registration.
		AlertDialog status = verify(next(bind), "13900000002");
		assertEquals("身份选择", ((TextView) status.findViewById(R.id.tv_title)).getText().toString());
		// The bound mobile is saved on the device before the identity is chosen.
		assertEquals("13900000002", DensityUtil.getUser(login).getMobile());

		DensityUtil.clearLoad(login);
		signIn("13800000001", "lin123456");
		Write_personalActivity personal = start(Write_personalActivity.class, new Intent());
		click(personal, R.id.person_mobile_rela);
		// The identity dialog from the QQ flow is still the latest alert, so the next dialog must
		// be a different one.
		bind = next(status);
		type(bind, R.id.bangdi_edit, "13900000003");
		ok(bind);
		AlertDialog code = next(bind);
		type(code, R.id.bangdi_edit, server.lastCode("13900000003"));
		ok(code);
		// Binding from personal info ends when the code dialog closes. No identity choice follows,
		// and the screen's mobile text is updated.
		waitFor(() -> !code.isShowing());
		assertEquals("13900000003", ((TextView) personal.findViewById(R.id.person_mobile_text)).getText().toString());
		assertEquals("13900000003", DensityUtil.getUser(personal).getMobile());
	}

	@Test
	public void mainActivitySignsInWithItsFixedAccountAndLogsTheId() throws Exception {
		// Replaces the shared server with one that holds a single user. The log check then shows
		// which account the main activity signed in with.
		server.stop();
		server = StandinServer.start(0, new ByteArrayInputStream(
				"{\"users\":[{\"uid\":\"7\",\"mobile\":\"13000000000\",\"password\":\"PASSWORD_PLACEHOLDER\"}]}".getBytes()));
		// The new server listens on a new port, so the command address must be set again.
		ConnectUrl.url = server.baseUrl();
		start(mainActivity.class, new Intent());
		// Polls the log tag until the signed-in user's id appears.
		waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> "7".equals(l.msg)));
	}
}
