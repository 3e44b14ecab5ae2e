// Stand-in for the Testin crash agent's NetUtil: network state and the crash server's address.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	// the crash server, without a trailing slash; system property testin.crash.server overrides the default
	public static String crashServer = System.getProperty("testin.crash.server", "http://127.0.0.1:8080");

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getUrl(String path) {
		return crashServer + path;
	}
}
