/*
 * Keeps one process-wide queue of SystemEventListener instances and broadcasts app lifecycle,
 * socket connection and packet events to them. Each post method wraps one listener call and passes
 * it to fire, which runs it on every queued listener and logs failures instead of stopping.
 */
package com.ralnebex.inno.lovestar.client.common.event.manager

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SystemEventListener
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 各种与socket相关的事件
 *
 */
object SystemEventManager {
    private val listeners = ConcurrentLinkedQueue<SystemEventListener?>()

    /**
     * Null and already present listeners, compared by equals, are ignored, so registering twice
     * still gives one call per event.
     */
    fun register(listener: SystemEventListener?) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: SystemEventListener?) {
        if (null != listener) {
            listeners.remove(listener)
        }
    }

    fun postAppEnteredBackgroundEvent() {
        fire { it.onAppEnteredBackground() }
    }

    fun postAppEnteredForegroundEvent() {
        fire { it.onAppEnteredForeground() }
    }

    /**
     * 发送完需要服务端处理响应包后
     */
    fun postResponseRequiredPacketSentEvent(protocolName: String?) {
        // A null protocolName throws inside each listener call; with two listeners, two errors are
        // logged and neither listener gets the event.
        fire { it.onResponseRequiredPacketSent(protocolName!!) }
    }

    fun postSocketConnectionClosedEvent() {
        fire { it.onSocketConnectionClosed() }
    }

    /**
     * 接受到服务端的socket包
     */
    fun postSocketInboundPacketReceivedEvent(msg: Any?) {
        fire { it.onSocketInboundPacketReceived(msg!!) }
    }

    fun postSocketStartConnectingEvent() {
        fire { it.onSocketStartConnecting() }
    }

    private fun fire(callback: Callback<SystemEventListener>) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            // The catch around each call lets the remaining listeners still run after one throws.
            try {
                callback.execute(iterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
