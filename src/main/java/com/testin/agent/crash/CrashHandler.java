/*
 * Handles uncaught exceptions by reporting the crash before handing it on, as a singleton that
 * holds a context and the handler installed before it. sendCrashSync starts a CrashReportThread
 * and spins until the shared volatile flag reported turns true, which submitReport and the
 * thread's save path set in finally blocks. submitReport stores the crash locally when there is no
 * network, or when reporting is Wi-Fi-only and Wi-Fi is off; otherwise it posts it with any
 * pending stored message and stores it again if the post fails. reportException posts the agent's
 * own internal exceptions and swallows any failure.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.MessageStore;
import com.testin.agent.model.Message;
import com.testin.agent.util.CommonUtil;
import com.testin.agent.util.DeviceUtil;
import com.testin.agent.util.NetUtil;
import com.testin.agent.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured at construction, so it is whatever handler was installed before this one;
	 * uncaughtException calls it when testinHandler is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	Context context;

	private static CrashHandler instance;

	public static TestinUncaughtExceptionHandler testinHandler;

	// set once the current crash has been sent or stored
	volatile boolean reported = false;

	/**
	 * Checked only by sendCrashAsync.
	 */
	boolean disabled = false;

	/**
	 * Created lazily without synchronization; the first context passed is kept and later ones are
	 * ignored.
	 */
	public static CrashHandler getInstance(Context ctx) {
		if (instance == null) {
			instance = new CrashHandler(ctx);
		}
		return instance;
	}

	private CrashHandler(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	void submitReport(CrashInfo crash) {
		try {
			Message currentMessage = new Message();
			MessageStore storage = new MessageStore(context);
			Message pendingMessage = storage.getPendingMessage();
			if (!NetUtil.isNetworkAvailable(context)
					|| (!CommonUtil.isWifiConnected() && AgentConfig.config.isReportOnlyWifi())) {
				ReportUtil.saveCrash(context, crash);
				reported = true;
				return;
			}
			// Type "10" becomes a submit message and "11" an exception message; any other type
			// sends a message with no type or content, and a non-numeric type throws
			// NumberFormatException into the catch, which saves the crash.
			switch (Integer.valueOf(crash.getType())) {
			case 10:
				currentMessage.setType("submit");
				currentMessage.setContent(ReportUtil.getSubmitContent(crash));
				break;
			case 11:
				currentMessage.setType("exception");
				currentMessage.setContent(ReportUtil.getExceptionContent(crash));
				break;
			default:
				break;
			}
			JSONArray array = new JSONArray();

			// The new crash goes first and the pending stored message second, so one post can
			// clear both.
			array.put(currentMessage.toJson());
			if (pendingMessage != null) {
				array.put(pendingMessage.toJson());
			}
			CommonUtil.updateTime((Long) null);
			int timeout = DeviceUtil.getTimeout(context);
			String resp = HttpSender.post(NetUtil.getUrl("/cpi/crash"),
					array.toString(), "submore", timeout);
			// An empty reply or an "en" other than 0 saves the crash and marks any pending message
			// failed; a reply without "en" throws into the catch.
			if (TextUtils.isEmpty(resp)) {
				ReportUtil.saveCrash(context, crash);
			} else {
				JSONObject json = new JSONObject(resp);
				int ret = json.getInt("en");
				switch (ret) {
				case 0:
					if (pendingMessage != null)
						storage.onSendSuccess(-1);
					break;
				default:
					ReportUtil.saveCrash(context, crash);
					if (pendingMessage != null)
						storage.onSendFailure(-1);
					break;
				}
			}
		} catch (Exception e) {
			ReportUtil.saveCrash(context, crash);
			CrashHandler.reportException(e);
		} finally {
			// Runs even when reading, saving or posting throws, so the waiting sendCrashSync
			// always resumes from here.
			reported = true;
		}
	}

	public static void reportException(Exception exception) {
		try {
			// Honours the same Wi-Fi-only setting as submitReport, and never throws to its caller.
			if (!CommonUtil.isWifiConnected() && AgentConfig.config.isReportOnlyWifi()) {
				return;
			}
			JSONObject content = new JSONObject();
			content.put("et", CommonUtil.getStackTrace(exception));
			String stringContent = content.toString();

			if (NetUtil.isNetworkAvailable(AgentConfig.context))
				HttpSender.post(NetUtil.getUrl("/cpi/crash"),
						stringContent, "sdkcatch", 30000);
		} catch (Exception ignored) {
		}
	}

	/**
	 * With no context it only reports an internal exception and returns; otherwise it polls every
	 * 1 ms with no timeout until reported becomes true.
	 */
	public void sendCrashSync(int code, String message, String detail) {
		if (context == null) {
			CrashHandler.reportException(new Exception("mContext is null"));
		} else {
			CommonUtil.updateTime((Long) null);
			new CrashReportThread(this, code, message, detail).start();
			// wait until the report thread has finished
			while (!reported) {
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					CrashHandler.reportException(e);
				}
			}
		}
	}

	/**
	 * Does not wait for the thread, and does nothing when disabled or without a context.
	 */
	public void sendCrashAsync(int code, String message, String detail) {
		if (context == null || disabled) {
			return;
		}
		CommonUtil.updateTime((Long) null);
		new AsyncCrashReportThread(this, code, message, detail).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Once a crash has been reported, a later one kills the process instead of reporting
		// again; nothing in this class resets the flag.
		if (reported) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			sendCrashSync(0, CommonUtil.getStackTrace(ex), "");
		}
		// testinHandler gets a 2 s (2 × 1000 ms) pause and then its own callback; otherwise the
		// previously installed handler still receives the exception.
		if (testinHandler != null) {
			try {
				Thread.sleep(2 * 1000);
			} catch (Exception e) {
				CrashHandler.reportException(e);
			}
			testinHandler.testinUncaughtException();
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
