// Stand-in for the Weibo SDK's IWeiboShareAPI: posts to Weibo through the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    int getWeiboAppSupportAPI();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
