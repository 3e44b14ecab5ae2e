/*
 * Runs on its own thread for CrashHandler.sendCrashSync, building a CrashInfo from the code,
 * message and detail. In report mode 0 it hands the crash to submitReport, in mode 1 it only
 * stores it locally, and with any other mode this thread does not set handler.reported.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.DeviceUtil;
import com.testin.agent.util.ReportUtil;

class CrashReportThread extends Thread {
	final CrashHandler handler;
	final int code;
	final String message;
	final String detail;

	CrashReportThread(CrashHandler handler, int code, String message,
			String detail) {
		this.handler = handler;
		this.code = code;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void run() {
		CrashInfo crash = ReportUtil.createCrash(handler.context, code, 10, "", message,
				detail);
		int status = DeviceUtil.getReportMode(handler.context);
		switch (status) {
		case 0:
			handler.submitReport(crash);
			break;
		case 1:
			try {
				ReportUtil.saveCrash(handler.context, crash);
			} catch (Exception e) {
				CrashHandler.reportException(e);
			} finally {
				handler.reported = true;
			}
			break;
		default:
			break;
		}
		super.run();
	}
}
