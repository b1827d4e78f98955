/*
 * Watches connectivity broadcasts and calls an optional callback only when the classified network
 * status differs from the status seen on the previous broadcast. Each broadcast is reduced to one
 * NetworkStatus through getCurrentNetworkStatus and getNetworkStatusByAvailableNetworkInfo. The
 * result is kept in preStatus for the next comparison. The companion registers an instance for
 * CONNECTIVITY_ACTION, and each registration should be paired with unregister on the same context.
 */
package com.ralnebex.lovestar.common.widget.broacast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkConnectStatusChangedReceiver(
    private val changedCallback: (() -> Unit)?
) : BroadcastReceiver() {

    /**
     * Classification never returns UNKNOWN, so the first broadcast received always fires the
     * callback.
     */
    private var preStatus: NetworkStatus = NetworkStatus.UNKNOWN

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        val currentStatus = getCurrentNetworkStatus(context)
        if (preStatus != currentStatus) {
            changedCallback?.invoke()
        }
        preStatus = currentStatus
    }

    private fun getCurrentNetworkStatus(context: Context): NetworkStatus {
        //获取系统管理者
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取当前激活网络
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        //是否有活动网络
        return activeNetworkInfo?.let {
            getNetworkStatusByAvailableNetworkInfo(it)
        } ?: NetworkStatus.NOT_CONNECTED

    }

    private fun getNetworkStatusByAvailableNetworkInfo(networkInfo: NetworkInfo): NetworkStatus {
        //网络类型
        val activeNetType: Int = networkInfo.type
        // WIMAX counts as WIFI_CONNECTED. Any type other than WIFI or WIMAX, such as ethernet, is
        // treated as DATA_CONNECTED.
        return when (activeNetType) {
            ConnectivityManager.TYPE_MOBILE -> NetworkStatus.DATA_CONNECTED //手机数据连接
            ConnectivityManager.TYPE_WIFI -> NetworkStatus.WIFI_CONNECTED //WIFI连接
            ConnectivityManager.TYPE_WIMAX -> NetworkStatus.WIFI_CONNECTED
            else -> NetworkStatus.DATA_CONNECTED

        }
    }

    companion object {
        fun register(context: Context, receiver: NetworkConnectStatusChangedReceiver) {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            //注册广播接收者
            context.registerReceiver(receiver, filter)
        }

        fun unregister(context: Context, receiver: NetworkConnectStatusChangedReceiver) {
            context.unregisterReceiver(receiver)
        }
    }
}
