package com.ralnebex.inno.lovestar.client.javabehind.event.handler

import com.ralnebex.inno.lovestar.client.common.event.listener.empty.EmptySystemEventListener
import com.ralnebex.inno.lovestar.client.core.annotation.ThreadSafe
import com.ralnebex.inno.lovestar.client.core.thread.UIThread
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager

/**
 * Reconnects the socket when no inbound data arrives within a timeout after a packet that
 * requires a response has been sent, or when the app returns to the foreground long after
 * the last received data.
 */
@ThreadSafe
object SystemEventHandler : EmptySystemEventListener() {

    /**
     * If the app returns to the foreground after this long without received data, reconnect at once.
     */
    private const val RECONNECT_MILLIS_AFTER_LAST_RECEIVED_DATA = 330_000L

    /**
     * Set when the app goes to the background and cleared only when a new connection starts, so
     * the 2-second timeout applies only after a background-to-foreground return on the current
     * connection.
     */
    private var enteredBackgroundSinceConnect = false

    private var foreground = false

    /**
     * Time of the last received inbound data, or of the last connection start.
     */
    private var lastReceivedDataTime = 0L

    private object ReconnectRunnable : Runnable {
        override fun run() {
            reconnectRunnableDelayExecuted = false
            MobileSocketManager.reconnect()
        }
    }

    /**
     * True while a delayed reconnect is pending. Only one is ever scheduled, so later sends do not
     * push back the deadline set by the first send.
     */
    private var reconnectRunnableDelayExecuted = false

    private val RECONNECT_RUNNABLE: Runnable = ReconnectRunnable

    @Synchronized
    override fun onAppEnteredBackground() {
        enteredBackgroundSinceConnect = true
        foreground = false
    }

    @Synchronized
    override fun onAppEnteredForeground() {
        foreground = true
        // lastReceivedDataTime starts at 0, so before any connection this reconnects at once. For
        // example, with last data at 0 and now at 400000, 400000 ≥ 330000.
        if (System.currentTimeMillis() - lastReceivedDataTime >= RECONNECT_MILLIS_AFTER_LAST_RECEIVED_DATA) {
            // 距上次收到服务器数据过久，直接重连
            RECONNECT_RUNNABLE.run()
        }
    }

    @Synchronized
    override fun onResponseRequiredPacketSent(protocolName: String) {
        if (!reconnectRunnableDelayExecuted) {
            reconnectRunnableDelayExecuted = true
            if (foreground && enteredBackgroundSinceConnect && "SS" == protocolName) {
                // 从后台返回前台后的心跳，2 秒内未收到数据即重连
                UIThread.delayExecute(RECONNECT_RUNNABLE, AGGRESSIVE_RECONNECT_TIMEOUT)
            } else {
                // 超时内未收到任何数据即重连
                UIThread.delayExecute(RECONNECT_RUNNABLE, RECONNECT_TIMEOUT)
            }
        }
    }

    private const val RECONNECT_TIMEOUT = 15000L

    private const val AGGRESSIVE_RECONNECT_TIMEOUT = 2000L

    @Synchronized
    override fun onSocketConnectionClosed() {
        cancelReconnectRunnable()
    }

    @Synchronized
    override fun onSocketInboundPacketReceived(msg: Any) {
        cancelReconnectRunnable()
        resetLastActiveTime()
    }

    @Synchronized
    override fun onSocketStartConnecting() {
        enteredBackgroundSinceConnect = false
        resetLastActiveTime()
        cancelReconnectRunnable()
    }

    /**
     * Cancels only when a run is pending. Clearing the flag lets the next response-required send
     * schedule a new timer.
     */
    private fun cancelReconnectRunnable() {
        if (reconnectRunnableDelayExecuted) {
            reconnectRunnableDelayExecuted = false
            UIThread.cancelExecute(RECONNECT_RUNNABLE)
        }
    }

    private fun resetLastActiveTime() {
        lastReceivedDataTime = System.currentTimeMillis()
    }
}
