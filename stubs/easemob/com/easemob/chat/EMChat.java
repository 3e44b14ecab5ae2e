// Stand-in for the EaseMob chat SDK's EMChat class: the SDK's entry point. init hands the
// application context to the in-memory EMChatManager, which announces new messages from it.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** The stand-in writes no log, so the mode changes nothing. */
	public void setDebugMode(boolean debugMode) {
	}

	public void init(Context context) {
		EMChatManager.getInstance().context = context;
	}

	/** The stand-in announces every delivered message at once, so there is nothing to hold back. */
	public void setAppInited() {
	}
}
