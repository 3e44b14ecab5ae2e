/*
 * Runs the app's launcher activity against a local server loaded with the example data, prints the
 * text of the first screen and saves a PNG of it. The server address is written into ConnectUrl
 * before the activity is built, so its first requests go to that server. The activity class comes
 * from the package's launch intent, and the main looper is idled before the screen is printed and
 * drawn.
 */
package com.quarotia.xigua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarotia.xigua.net.ConnectUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.server.StandinServer;

/**
 * The start: the stand-in server with its example data on 127.0.0.1, then the app's launcher
 * activity as the manifest names it. Prints what the first screen shows and saves
 * target/start.png. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
	@Test
	public void start() throws Exception {
		// The port comes from the standin.port system property, and 0 is used when the property is
		// unset.
		StandinServer server = StandinServer.start(Integer.getInteger("standin.port", 0), "stubs/server/example-data.json");
		ConnectUrl.url = server.baseUrl();
		ConnectUrl.imgUrl = server.baseUrl() + "img";
		System.out.println("stand-in server: " + server.baseUrl());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// Idling the main looper runs the work already posted, so the view tree is laid out and
		// sized before it is printed and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("first screen: " + cls.getSimpleName());
		print(root);
		// The bitmap takes the decor view's size, which the w360dp-h640dp-xhdpi qualifiers make
		// 720x1280 pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		server.stop();
	}

	/**
	 * Prints, depth first, the text of each visible TextView with non-empty text; a view that is
	 * not visible hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
