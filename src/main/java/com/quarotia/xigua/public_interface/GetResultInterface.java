package com.quarotia.xigua.public_interface;

import com.quarotia.xigua.view.MyProgressDialog;

import org.json.JSONObject;

/**
 * 网络请求结果回调：status 为 1 时 success，其他状态 isErrorResukt，异常 error。
 * 请求打开了加载框时 mDialog 为该框，否则为 null。
 */
public interface GetResultInterface {
	void success(JSONObject result, MyProgressDialog mDialog);

	void error(String values, MyProgressDialog mDialog);

	void isErrorResukt(String code, MyProgressDialog mDialog);
}
