// Stand-in for the Testin crash agent's CommonUtil: Wi-Fi state, the time of the latest report, stack traces.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonUtil {
	// millis of the latest updateTime, stamped on the crash records made after it
	public static long time;

	public static boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) AgentConfig.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** null means now. */
	public static void updateTime(Long millis) {
		time = millis == null ? System.currentTimeMillis() : millis;
	}

	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
