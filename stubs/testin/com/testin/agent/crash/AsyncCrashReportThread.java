// Stand-in for the Testin crash agent's AsyncCrashReportThread: the same work as CrashReportThread, with no one waiting on it.
package com.testin.agent.crash;

class AsyncCrashReportThread extends CrashReportThread {

	AsyncCrashReportThread(CrashHandler handler, int type, String message, String reason) {
		super(handler, type, message, reason);
	}
}
