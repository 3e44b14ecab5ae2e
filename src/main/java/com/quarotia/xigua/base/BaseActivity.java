package com.quarotia.xigua.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.view.MyProgressDialog;

import org.json.JSONObject;

/**
 * Every result callback closes the request's dialog, as in BaseFragment; subclasses that
 * override one call super to keep that.
 */
public class BaseActivity extends FragmentActivity implements GetResultInterface {
	public FragmentManager fm;

	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		closeDialog(mDialog);
	}

	@Override
	public void error(String values, MyProgressDialog mDialog) {
		closeDialog(mDialog);
	}

	@Override
	public void isErrorResukt(String code, MyProgressDialog mDialog) {
		closeDialog(mDialog);
	}

	/**
	 * Null means no dialog was shown.
	 */
	public void closeDialog(MyProgressDialog mDialog) {
		if (mDialog != null) {
			mDialog.closeDialog();
		}
	}
}
