package com.ralnebex.lovestar.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import com.ralnebex.lovestar.common.widget.broacast.NetworkStatus
import com.ralnebex.lovestar.utils.CommonFunc

/** The statistics code names the network state NetworkType; it is the same set of states. */
typealias NetworkType = NetworkStatus

fun Context.getAndroidId(): String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

fun getDeviceId(context: Context): String = CommonFunc.getDeviceId(context) ?: ""

fun getDeviceMacAddress(context: Context): String = CommonFunc.getDeviceMacAddress(context) ?: ""

/** The kind of the active network; NOT_CONNECTED without one. */
fun Context.getNetworkStatus(): NetworkType {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return NetworkStatus.UNKNOWN
    val info = manager.activeNetworkInfo
    if (info == null || !info.isConnected) {
        return NetworkStatus.NOT_CONNECTED
    }
    return when (info.type) {
        ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX -> NetworkStatus.WIFI_CONNECTED
        else -> NetworkStatus.DATA_CONNECTED
    }
}
