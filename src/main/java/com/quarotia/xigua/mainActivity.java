/*
 * Sends a login request when created and logs the parsed user on success. onCreate builds the form
 * map with the mobile number, the MD5 of the password, the device type and the device model, then
 * hands it to NetPostTask with the "user-login" action and this activity. success turns the JSON
 * reply into a UserBean list, logs the first user's id and then defers to BaseActivity.
 */
package com.quarotia.xigua;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.JsonAnalyze;
import com.quarotia.xigua.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class mainActivity extends BaseActivity {
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpp_main);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", "13000000000");
		map.put("password", NetPostTask.MD5("PASSWORD_PLACEHOLDER"));
		map.put("device_type", "1");
		map.put("device", Build.MODEL);
		// The task object is not kept; this activity, passed as callback, handles the reply in the
		// success override below.
		new NetPostTask<UserBean>(map, "user-login", this, this,
				true);
		findViews();
	}

	private void findViews() {
	}

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		Log.v("tag", result.toString());
		JsonAnalyze jsonAnalyze = new JsonAnalyze(result);
		// get(0) requires the parsed list to hold at least one user; an empty list throws
		// IndexOutOfBoundsException.
		UserBean userBean = jsonAnalyze.getPersons(UserBean.class).get(0);
		Log.v("tag", userBean.getUser_id());
		super.success(result, mDialog);
	}

	/**
	 * Volley calls both listeners on the main thread, which lets them show a Toast; the
	 * application context keeps the Toast from holding this activity.
	 */
	private void volleyRequest() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://www.baidu.com/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Toast.makeText(mainActivity.this.getApplicationContext(),
								 response, Toast.LENGTH_LONG).show();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mainActivity.this.getApplicationContext(),
								 error.toString(), Toast.LENGTH_LONG).show();
					}
				});

		mQueue.add(stringRequest);

	}
}
