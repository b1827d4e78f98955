/*
 * Fans inbound socket packets out to every registered LbSocketEventListener. Each typed post
 * method wraps a call to the listener's matching onPacketReceived overload and hands it to fire,
 * which walks the shared listener queue. Listeners are added by register and removed by
 * unregister, and because the queue is concurrent these calls may come from other threads, even
 * while a dispatch is running.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.LbSocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.SocketInboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusPacketData
import java.util.concurrent.ConcurrentLinkedQueue

object SocketEventManager : AbsSocketEventManager() {

    /**
     * Kept in registration order, so fire calls the first-registered listener first; iterating
     * this queue is weakly consistent and does not throw if the queue changes mid-loop.
     */
    val listeners: ConcurrentLinkedQueue<LbSocketEventListener> = ConcurrentLinkedQueue()

    /**
     * Which overload runs depends on the packet's static type, and its lambda calls the listener
     * method for that same type.
     */
    fun postPacketReceivedEvent(data: SocketInboundRemoveMessagePacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundMessageServerReceivedPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundClearMessagesPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundStopInputPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundStartInputPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundUserStatusListPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    fun postPacketReceivedEvent(data: SocketInboundUserStatusPacketData) {
        fire {
            it.onPacketReceived(data)
        }
    }

    /**
     * Skips a listener that is already queued by equals, so registering it twice still gives one
     * call per packet.
     */
    fun register(listener: LbSocketEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: LbSocketEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<LbSocketEventListener>) {
        listeners.forEach {
            // Catching per listener means a listener that throws is logged and the remaining
            // listeners still get the packet.
            try {
                callback.execute(it)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
