/*
 * Reports whether the device has a connected network and whether that network is Wi-Fi. Each call
 * reads the active network afresh from the shared context's ConnectivityManager.
 */
package com.lanvevo.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvevo.android.cache.ContextUtils;

public final class NetworkChecker {

    private NetworkChecker() {}

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ContextUtils.getSharedContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so both checks then return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
