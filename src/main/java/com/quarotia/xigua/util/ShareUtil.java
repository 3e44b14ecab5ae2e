/*
 * Opens ShareDialogActivity with the share title, content, link and image as intent extras;
 * getInstance builds a new helper on every call.
 */
package com.quarotia.xigua.util;

import android.app.Activity;
import android.content.Intent;

import com.quarotia.xigua.activity.ShareDialogActivity;

/**
 * 打开分享对话框
 */
public class ShareUtil {
    private Activity activity;

    private ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtil getInstance(Activity activity) {
        return new ShareUtil(activity);
    }

    public void Share(String title, String content, String url, String imagePath) {
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        // The dialog reads these extras by key, and the image path travels under imageUrl, not
        // imagePath.
        intent.putExtra("shareTitle", title);
        intent.putExtra("shareContent", content);
        intent.putExtra("shareUrl", url);
        intent.putExtra("imageUrl", imagePath);
        activity.startActivity(intent);
    }
}
