/*
 * Records the device's latest network state and hands each change to NetworkStateManager, passing
 * a Command that calls the matching MobileSocketManager method. Each handler logs, updates
 * currentNetworkStatus, then sets the state; whether and when the Command runs is decided by
 * NetworkStateManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.connection

import com.ralnebex.inno.client.common.base.utils.Command
import com.ralnebex.inno.lovestar.client.core.connection.NetworkState
import com.ralnebex.inno.lovestar.client.core.connection.NetworkStateManager
import com.ralnebex.inno.lovestar.client.core.connection.SockLog
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus

object NetworkMonitor {
    /**
     * Null until the first network callback arrives; only this object can change it.
     */
    var currentNetworkStatus: NetworkStatus? = null
        private set

    fun wifiConnected() {
        SockLog.log("wifiConnected")
        currentNetworkStatus = NetworkStatus.WIFI_CONNECTED
        // The status field is updated before setState, so it already reflects the new network when
        // the Command runs.
        NetworkStateManager.get().setState(NetworkState.TYPE_WIFI, object : Command {
            override fun execute() {
                MobileSocketManager.wifiConnected()
            }
        })
    }

    fun dataConnected() {
        SockLog.log("dataConnected")
        currentNetworkStatus = NetworkStatus.DATA_CONNECTED
        NetworkStateManager.get().setState(NetworkState.TYPE_DATA, object : Command {
            override fun execute() {
                MobileSocketManager.dataConnected()
            }
        })
    }

    fun networkDisconnected() {
        SockLog.log("networkDisconnected")
        currentNetworkStatus = NetworkStatus.NOT_CONNECTED
        NetworkStateManager.get().setState(NetworkState.TYPE_NOT_CONNECTED, object : Command {
            override fun execute() {
                MobileSocketManager.networkDisconnected()
            }
        })
    }
}
