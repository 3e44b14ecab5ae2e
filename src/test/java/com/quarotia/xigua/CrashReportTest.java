/*
 * Checks that an uncaught exception thrown on a worker thread, once the login activity has
 * started, is posted to the crash server as a JSON array of reports and then passed on to the
 * handler that was installed before the start. Each test goes through startAndCrash, which resets
 * the handler singleton, installs a recording default handler, points the crash server at the
 * local test server, starts the activity and throws. The offline test removes the active network
 * so that the first crash is kept and sent along with the second one.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarotia.xigua.activity.LoginActivity;
import com.testin.agent.crash.CrashHandler;
import com.testin.agent.data.MessageStore;
import com.testin.agent.util.NetUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Issue 10: an uncaught exception after start reaches the crash server, or is kept and sent with the next. */
public class CrashReportTest extends StandinTestBase {
	/**
	 * Collects, in order, every throwable that reaches the default handler installed before the
	 * start. Tests read it to prove that the crash handler hands each crash on after reporting it.
	 */
	private final List<Throwable> handedOn = new ArrayList<>();

	/** A new process: no crash handler yet, the platform's handler installed; then the start and a crash. */
	private Thread startAndCrash(String message) throws Exception {
		// Clearing the singleton makes the start install a fresh handler, which wraps the
		// recording handler set on the next line, as it would in a new process.
		setStatic(CrashHandler.class, "instance", null);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		NetUtil.crashServer = "http://127.0.0.1:" + server.getPort();
		start(LoginActivity.class, new Intent());
		Thread t = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		t.start();
		// The join waits at most 15 seconds, so a handler stuck on a kept report leaves the thread
		// alive instead of hanging the test; the last test asserts that it is not alive.
		t.join(15000);
		return t;
	}

	@After
	public void forgetHandler() throws Exception {
		setStatic(CrashHandler.class, "instance", null);
	}

	private static String stack(String report, int i) throws Exception {
		// Each report element has a content object whose stack text contains the exception's class
		// and message.
		return new JSONArray(report).getJSONObject(i).getJSONObject("content").getString("stack");
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		startAndCrash("boom");
		assertEquals(1, server.crashReports().size());
		String report = server.crashReports().get(0);
		assertEquals("submit", new JSONArray(report).getJSONObject(0).getString("type"));
		assertTrue(stack(report, 0).contains("IllegalStateException: boom"));
		assertEquals("boom", handedOn.get(0).getMessage());
	}

	@Test
	public void offlineCrashIsKeptAndSentWithTheNext() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		startAndCrash("first");
		assertTrue(server.crashReports().isEmpty());
		shadowOf(cm).setActiveNetworkInfo(online);
		startAndCrash("second");
		String report = server.crashReports().get(0);
		assertEquals(2, new JSONArray(report).length());
		// The new crash comes first in the array and the kept one follows it.
		assertTrue(stack(report, 0).contains("second"));
		assertTrue(stack(report, 1).contains("first"));
		assertEquals(2, handedOn.size());
	}

	@Test
	public void aCrashIsNotHeldUpByAKeptReportCutOffMidWrite() throws Exception {
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), MessageStore.FILE).toPath(),
				"[{\"type\":\"submit\",".getBytes());
		assertFalse(startAndCrash("boom").isAlive());
	}
}
