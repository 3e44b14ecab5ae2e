// Stand-in for the Testin crash agent's MessageStore: the reports kept on the device, a JSON array of messages in
// the app's files dir (testin_reports.json), oldest first.
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.model.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MessageStore {
	public static final String FILE = "testin_reports.json";

	private final File file;

	public MessageStore(Context context) {
		file = new File(context.getFilesDir(), FILE);
	}

	public void add(Message message) {
		JSONArray kept = read();
		kept.put(message.toJson());
		write(kept);
	}

	/** The oldest kept report, or null when none is kept. */
	public Message getPendingMessage() {
		JSONArray kept = read();
		if (kept.length() == 0) {
			return null;
		}
		JSONObject json = kept.optJSONObject(0);
		Message message = new Message();
		message.setType(json.optString("type"));
		message.setContent(json.optJSONObject("content"));
		return message;
	}

	/** The server took the report; -1 names the one getPendingMessage handed out, which is dropped. */
	public void onSendSuccess(int id) {
		JSONArray kept = read();
		kept.remove(0);
		write(kept);
	}

	/** The server refused the report; it stays kept for the next send. */
	public void onSendFailure(int id) {
	}

	private JSONArray read() {
		if (!file.exists()) {
			return new JSONArray();
		}
		try {
			return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void write(JSONArray kept) {
		try {
			Files.write(file.toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
