/*
 * Broadcasts socket and notice events to the listeners a subclass supplies through getListeners.
 * Each public overload or named method wraps one BaseMessageListener call in a callback, and the
 * private fire runs it on each queued listener in iteration order.
 */
package com.ralnebex.inno.lovestar.client.common.event.manager

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerNoticeData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundHandShakePacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.CustomNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo
import com.ralnebex.inno.lovestar.client.core.util.Callback

import java.util.concurrent.ConcurrentLinkedQueue

abstract class AbsMessageListenerManager {

    /**
     * A null argument throws NullPointerException from !! only when the first listener is called,
     * and is never noticed when the queue is empty; a bare null literal would be ambiguous among
     * these overloads.
     */
    fun fire(data: SocketServerInfo?) {
        fire { it.onSocketReconnect(data!!) }
    }

    fun fire(error: SocketAuthErrorType?) {
        fire { it.onSocketAuthError(error!!) }
    }

    fun fire(data: ServerNoticeData?) {
        fire { it.onServerNoticeDataReceived(data!!) }
    }

    fun fire(data: SocketInboundDisconnectPacketData?) {
        fire { it.onServerSocketClosed(data!!) }
    }

    fun fire(data: SocketInboundHandShakePacketData) {
        fire { it.onHandShake(data) }
    }

    fun fire(data: SocketInboundAuthenticationPacketData?) {
        fire { it.onSocketInboundAuthenticationPacketReceived(data!!) }
    }

    fun fireAuthorizeSuccessEvent(sequence: Long) {
        fire { it.onSocketAuthSuccess(sequence) }
    }

    fun fireCustomNoticeReceivedEvent(notice: CustomNotice?) {
        fire {
            it.onCustomNoticeReceived(notice!!)
        }
    }

    fun fireStartAuthEvent() {
        fire { it.onStartAuth() }
    }

    /**
     * Nothing is caught here, so an exception from one listener stops delivery to the listeners
     * after it and reaches the caller.
     */
    private fun fire(callback: Callback<BaseMessageListener>) {
        // The queue's iterator does not throw ConcurrentModificationException; listeners added or
        // removed during a broadcast may or may not be reached.
        val listeners = getListeners().iterator()
        while (listeners.hasNext()) {
            val listener = listeners.next()
            listener?.apply {
                callback.execute(this)
            }
        }
    }

    /**
     * This is called again on every broadcast, so changes to the returned queue apply to the next
     * event.
     */
    abstract fun getListeners(): ConcurrentLinkedQueue<out BaseMessageListener>
}
