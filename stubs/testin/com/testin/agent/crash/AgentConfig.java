// Stand-in for the Testin crash agent's AgentConfig: the agent's settings and the app context, set by TestinAgent.init.
package com.testin.agent.crash;

import android.content.Context;

public class AgentConfig {
	public static AgentConfig config;

	public static Context context;

	// true: reports go out only over Wi-Fi, otherwise they are kept on the device
	public boolean reportOnlyWifi;

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
