/*
 * Converts the data member of a server reply with Gson, either into one bean or into a list of
 * beans.
 */
package com.quarotia.xigua.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 把服务器回复中的 data 按字段名解析成 bean
 */
public class JsonAnalyze {
	private final JSONObject result;
	private final Gson gson = new Gson();

	public JsonAnalyze(JSONObject result) {
		this.result = result;
	}

	/** data 为对象 */
	public <T> T getPerson(Class<T> cls) {
		// optJSONObject gives null when data is absent or is not an object, and the toString call
		// then throws NullPointerException; the same holds for arrays below.
		return gson.fromJson(result.optJSONObject("data").toString(), cls);
	}

	/** data 为数组 */
	public <T> List<T> getPersons(Class<T> cls) {
		return gson.fromJson(result.optJSONArray("data").toString(),
				TypeToken.getParameterized(List.class, cls).getType());
	}
}
