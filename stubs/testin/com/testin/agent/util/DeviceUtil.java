// Stand-in for the Testin crash agent's DeviceUtil: how crash reports go out from this device.
package com.testin.agent.util;

import android.content.Context;

public class DeviceUtil {
	// 0: reports are sent, 1: reports are kept on the device
	public static int reportMode = 0;

	public static int getTimeout(Context context) {
		return 30000;
	}

	public static int getReportMode(Context context) {
		return reportMode;
	}
}
