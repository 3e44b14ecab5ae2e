// Stand-in for the Testin crash agent's CrashInfo: one crash record (type 10 is sent as "submit", 11 as "exception").
package com.testin.agent.data;

public class CrashInfo {
	public final int code;
	public final int type;
	public final String tag;
	public final String message;
	public final String reason;
	public final long time;
	public final String packageName;

	public CrashInfo(int code, int type, String tag, String message, String reason, long time,
			String packageName) {
		this.code = code;
		this.type = type;
		this.tag = tag;
		this.message = message;
		this.reason = reason;
		this.time = time;
		this.packageName = packageName;
	}

	public int getType() {
		return type;
	}
}
