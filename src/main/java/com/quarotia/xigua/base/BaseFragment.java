package com.quarotia.xigua.base;

import android.support.v4.app.Fragment;

import com.quarotia.xigua.public_interface.GetResultInterface;
import com.quarotia.xigua.view.MyProgressDialog;

import org.json.JSONObject;

/**
 * Every result callback closes the request's dialog; subclasses that override one call super to
 * keep that. A refused request ends as a failed one, through error.
 */
public class BaseFragment extends Fragment implements GetResultInterface {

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
		error(code, mDialog);
	}
	
	/**
	 * Null means no dialog was shown.
	 */
	public void closeDialog(MyProgressDialog mDialog) {
		if(mDialog!= null){
			mDialog.closeDialog();
		}
	}
}
