// Stand-in for the Testin crash agent's TestinAgent: init sets the agent's config and installs its crash handler.
package com.testin.agent;

import android.content.Context;

import com.testin.agent.crash.AgentConfig;
import com.testin.agent.crash.CrashHandler;

public class TestinAgent {

	public static void init(Context context) {
		AgentConfig.context = context.getApplicationContext();
		AgentConfig.config = new AgentConfig();
		// getInstance is called before the handler is set, so CrashHandler keeps the one installed before it.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(AgentConfig.context));
	}
}
