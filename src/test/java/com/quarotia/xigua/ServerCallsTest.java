/*
 * Tests how server calls made through the app's network helpers behave: a signed-in session goes
 * with later commands, and a refusal keeps its own result code. They also check that a reply that
 * is not JSON gives exactly one error callback on the main thread, and that a published post
 * reaches the test server with its text, tag and picture bytes. The last test checks the row time
 * format and the mobile-number check. Each test reads results back either through callbacks that
 * fill a list, or by fetching the server's feed over plain HTTP with the two private helpers at
 * the end.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quarotia.xigua.activity.Find_Publish_Activity;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.view.MyProgressDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** Issue 3: what NetPostTask carries to the server (session, refusals, uploads) and DensityUtil's rules. */
public class ServerCallsTest extends StandinTestBase {

	@Test
	public void sessionGoesWithTheNextCommandAndRefusalsKeepTheirStatus() throws Exception {
		// Signing in first gives the following two calls a session to send. Neither call logs in
		// itself.
		XppMainActivity main = signIn("13800000002", "mei123456");
		// Collects each callback's result code in arrival order, so the assertion checks both the
		// values and the order of the two calls.
		List<Integer> codes = new ArrayList<>();
		// both need the session: following succeeds (0); a wrong code is refused with "5" (1), not "3" (2)
		DensityUtil.addRelate(main, "3", codes::add);
		// The first reply is awaited before the second call is sent, so the list's order is the
		// order of the calls.
		waitFor(() -> codes.size() == 1);
		DensityUtil.send_bindMobile(main, "13900000009", "000000", "", codes::add);
		waitFor(() -> codes.size() == 2);
		assertEquals(List.of(0, 1), codes);
	}

	@Test
	public void aReplyThatIsNoJsonIsOneErrorOnTheMainThread() {
		// Points the command address at a picture file, so the reply body is JPEG bytes that
		// cannot be parsed as JSON.
		ConnectUrl.url = server.baseUrl() + "img/p_rose.jpg"; // answers with a picture
		// Records the thread of each error callback, so one list checks both how many errors came
		// and where they ran.
		List<Thread> errors = new ArrayList<>();
		new NetPostTask<>(new HashMap<>(), "found-foundList", null, new GetResultInterface() {
			public void success(JSONObject result, MyProgressDialog d) {}
			public void error(String values, MyProgressDialog d) { errors.add(Thread.currentThread()); }
			public void isErrorResukt(String code, MyProgressDialog d) {}
		}, false);
		waitFor(() -> !errors.isEmpty());
		// Runs any main-thread work still queued, so a second error posted late would also be
		// counted before the assertion.
		idle();
		// Under Robolectric the test thread is the main looper's thread, so a single entry equal
		// to it means one error, delivered on the main thread.
		assertEquals(List.of(Thread.currentThread()), errors);
	}

	@Test
	public void uploadReachesServerWithFieldsAndFile() throws Exception {
		signIn("13800000001", "lin123456");
		// A real image from the server's stub folder, passed to the publish screen as a file path.
		Path pic = Paths.get("stubs/server/img/p_field.png").toAbsolutePath();
		Find_Publish_Activity publish = start(Find_Publish_Activity.class,
				new Intent().putExtra("imagePath", pic.toString()));
		String intro = "海边的婚纱照，阳光正好，风也很温柔";
		((EditText) publish.findViewById(R.id.publish_text)).setText(intro);
		((EditText) publish.findViewById(R.id.send_style_edit)).setText("清新");
		click(publish, R.id.publish_comment);
		// A one-slot array lets the polling lambda hand back the post it fetched, since a lambda
		// can only capture effectively final locals.
		JSONObject[] post = new JSONObject[1];
		// Re-reads the newest feed post on every poll until its intro equals the typed text; this
		// shows the upload has been stored.
		waitFor(() -> (post[0] = newestPost()).optString("intro").equals(intro));
		assertEquals("清新", post[0].getJSONArray("tags").getJSONObject(0).getString("description"));
		// The server stores the upload under the post's pic name with a .jpg suffix. Equal bytes
		// mean the PNG file was sent unchanged.
		assertArrayEquals(Files.readAllBytes(pic), read("img/" + post[0].getString("pic") + ".jpg"));
	}

	@Test
	public void rowTimesAndMobiles() {
		long now = System.currentTimeMillis();
		// A time from today is expected to show only as hours and minutes.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), DensityUtil.formatDisplayTime("" + now));
		// Date's deprecated constructor counts years from 1900 and months from zero, so (115, 2,
		// 2) is the day in the expected string. A past day shows as a full year-month-day.
		assertEquals("2015-03-02", DensityUtil.formatDisplayTime("" + new Date(115, 2, 2, 12, 0).getTime()));
		// Eleven digits starting with 1 pass. Ten digits, twelve digits, and a leading 2 each
		// fail.
		assertTrue(DensityUtil.isPhone("13800000001"));
		assertFalse(DensityUtil.isPhone("1380000000"));
		assertFalse(DensityUtil.isPhone("138000000011"));
		assertFalse(DensityUtil.isPhone("23800000001"));
	}

	/**
	 * Asks the feed command for page 1 with a page size of 1, so the first element of data is the
	 * most recent post.
	 */
	private JSONObject newestPost() {
		try {
			String list = new String(read("?cmd=found-foundList&page=1&pagesize=1"), "UTF-8");
			return new JSONObject(list).getJSONArray("data").getJSONObject(0);
		} catch (Exception e) {
			// Wrapped unchecked because the caller is a BooleanSupplier lambda, which cannot throw
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fetches a path relative to the server's base address and returns the whole body as bytes.
	 */
	private byte[] read(String path) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
