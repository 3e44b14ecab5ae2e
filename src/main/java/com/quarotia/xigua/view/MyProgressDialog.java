/*
 * Wraps a Dialog that uses the progress_dialog style and the my_progress_dialog layout with one
 * message TextView. The two constructors differ only in the first message: the string passed in,
 * or the loading resource. openDialog shows the dialog, closeDialog dismisses it, and setText can
 * change the message at any time after construction.
 */
package com.quarotia.xigua.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quarotia.xigua.R;

public class MyProgressDialog {
    private Dialog mProgressDialog;
    private Context context;
    private TextView mMsg;

    public MyProgressDialog(Context activity, String str) {
        this.context = activity;
        mProgressDialog = new Dialog(context, R.style.progress_dialog);
        mProgressDialog.setContentView(R.layout.my_progress_dialog);
        // The back key can dismiss the dialog.
        mProgressDialog.setCancelable(true);
        // A transparent window background means only the layout's own content is drawn.
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mMsg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        mMsg.setText(str);
    }

    public void setText(String str) {
        mMsg.setText(str);
    }

    public MyProgressDialog(Context activity) {
        this.context = activity;
        mProgressDialog = new Dialog(context, R.style.progress_dialog);
        mProgressDialog.setContentView(R.layout.my_progress_dialog);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mMsg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        mMsg.setText(R.string.loading);
    }

    public void openDialog() {
        mProgressDialog.show();
        // Applied on each show: touches outside do not cancel, but the back key still does.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void closeDialog() {
        mProgressDialog.dismiss();
    }

}
