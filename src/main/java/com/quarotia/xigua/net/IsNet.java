/*
 * Reports whether the device has a connected mobile or Wi-Fi network, checking mobile first and
 * Wi-Fi only when mobile is not connected; a connection over any other network type gives false.
 */
package com.quarotia.xigua.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarotia.xigua.base.XppApplication;

/**
 * @ClassName IsNet
 */
public class IsNet {
    /**
     * Taken once when the class first loads, so the application context must already be available
     * by then.
     */
    private static Context context = XppApplication.getXppContext();

    public static boolean IsConnect() {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        boolean result = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null on devices without that network type, which falls through to the Wi-Fi check.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null != networkInfo) {
            NetworkInfo.State mobile = networkInfo.getState();
            if (mobile == NetworkInfo.State.CONNECTED) {
                result = true;
            }
        }
        if (!result) {
            networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State wifi = networkInfo.getState();
                if (wifi == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        }
        return result;
    }
}
