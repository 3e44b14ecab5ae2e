// Stand-in for the Testin crash agent's Message: one report as sent to the crash server, {"type":..,"content":{..}}.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
	private String type;
	private JSONObject content;

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(JSONObject content) {
		this.content = content;
	}

	public JSONObject toJson() {
		try {
			return new JSONObject().put("type", type).put("content", content);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
