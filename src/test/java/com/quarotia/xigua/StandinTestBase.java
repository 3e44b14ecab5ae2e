package com.quarotia.xigua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarotia.xigua.activity.LoginActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.fragment.FindFragment;
import com.quarotia.xigua.net.ConnectUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.server.StandinServer;

/**
 * Runs the app under Robolectric against the stand-in server started from its example data, and
 * resets the app's process-wide state afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StandinTestBase {
	protected StandinServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Before
	public void startServer() throws Exception {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		server = StandinServer.start(0, "stubs/server/example-data.json");
		ConnectUrl.url = server.baseUrl();
		ConnectUrl.imgUrl = server.baseUrl() + "img";
	}

	@After
	public void stopServer() throws Exception {
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		server.stop();
		ImageLoader.getInstance().destroy();
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		XppApplication.activityList.clear();
		LoginActivity.kenBean = null;
		FindFragment.findBeans = null;
		setStatic(XppApplication.class, "mQueue", null);
		setStatic(LoginActivity.class, "mydialog", null);
	}

	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts an activity the way the system would and keeps it to destroy after the test. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		idle();
		return c.get();
	}

	/** A private field of an object, such as the stand-in server's data. */
	protected static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Whether the stand-in server records that follower follows followed. */
	protected boolean follows(String follower, String followed) throws Exception {
		return ((Set<?>) field(server, "follows")).contains(follower + ">" + followed);
	}

	/** The controller that started the activity, to take it through later lifecycle steps. */
	protected ActivityController<?> controller(Activity activity) {
		for (ActivityController<?> c : started) {
			if (c.get() == activity) {
				return c;
			}
		}
		throw new AssertionError("not started here");
	}

	/** Starts the activity that an activity asked the system to start. */
	protected Activity startNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return start(cls, next);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pumps the main looper until the condition holds (the server answers on other threads). */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Signs in through the login screen and returns the main screen it opens. */
	protected XppMainActivity signIn(String mobile, String password) throws Exception {
		final LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.xpp_username)).setText(mobile);
		((EditText) login.findViewById(R.id.xpppassword)).setText(password);
		login.findViewById(R.id.xpp_load).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return (XppMainActivity) startNext(login);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
	}

	/** Shows the list's row at position and returns its view. */
	protected View row(ListView lv, int position) {
		lv.setSelection(position);
		idle();
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The rows of the list's own adapter (without the list's header and footer). */
	protected static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
