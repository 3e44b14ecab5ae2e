// Stand-in for the Testin crash agent's ReportUtil: builds crash records and their report contents, keeps reports.
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.MessageStore;
import com.testin.agent.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

	public static CrashInfo createCrash(Context context, int code, int type, String tag, String message,
			String reason) {
		return new CrashInfo(code, type, tag, message, reason, CommonUtil.time, context.getPackageName());
	}

	/** Keeps the crash on the device, to be sent with the next report. */
	public static void saveCrash(Context context, CrashInfo crash) {
		Message message = new Message();
		message.setType("submit");
		message.setContent(getSubmitContent(crash));
		new MessageStore(context).add(message);
	}

	public static JSONObject getSubmitContent(CrashInfo crash) {
		try {
			return new JSONObject().put("code", crash.code).put("tag", crash.tag).put("stack", crash.message)
					.put("reason", crash.reason).put("time", crash.time).put("package", crash.packageName);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject getExceptionContent(CrashInfo crash) {
		try {
			return new JSONObject().put("et", crash.message).put("time", crash.time);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
