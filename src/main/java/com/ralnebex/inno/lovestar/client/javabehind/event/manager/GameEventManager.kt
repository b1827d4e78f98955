/*
 * Fans out inbound game socket packets to every registered GameEventListener. Each
 * postPacketReceivedEvent overload wraps a call to the matching onPacketReceived overload in a
 * Callback and hands it to fire, which walks the listener queue in registration order. Listeners
 * are added with register, which skips one already present, and removed with unregister. The queue
 * is concurrent, so listeners may be registered from other threads while packets are being
 * dispatched.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.GameEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGamePlayStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameResultPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGetGameStatusPacketData

import java.util.concurrent.ConcurrentLinkedQueue

@Suppress("unused")
object GameEventManager : AbsSocketEventManager() {
    /**
     * Iteration follows insertion order. The queue is public, so code that adds to it directly
     * skips the duplicate check in register.
     */
    val listeners: ConcurrentLinkedQueue<GameEventListener> = ConcurrentLinkedQueue()

    /**
     * The overload is chosen by the static type of data, so each packet type reaches only its own
     * onPacketReceived overload. The Callback is a new object for each post and does nothing until
     * fire runs it for each listener.
     */
    fun postPacketReceivedEvent(data: SocketInboundGameAcceptPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGameMatchingEndPacketData) =
        fire(object : Callback<GameEventListener> {
            override fun execute(listener: GameEventListener) {
                listener.onPacketReceived(data)
            }
        })

    fun postPacketReceivedEvent(data: SocketInboundGameMatchingStartPacketData) =
        fire(object : Callback<GameEventListener> {
            override fun execute(listener: GameEventListener) {
                listener.onPacketReceived(data)
            }
        })

    fun postPacketReceivedEvent(data: SocketInboundGamePlayStartPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGameRejectPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGameRequestPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGetGameStatusPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGameEndPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun postPacketReceivedEvent(data: SocketInboundGameResultPacketData) = fire(object : Callback<GameEventListener> {
        override fun execute(listener: GameEventListener) {
            listener.onPacketReceived(data)
        }
    })

    fun register(listener: GameEventListener) {
        // Duplicates are judged by equals, so a listener equal to one already queued is not added
        // again and does not get each packet twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: GameEventListener) {
        // Removes at most one equal entry. Passing a listener that was never registered leaves the
        // queue unchanged.
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<GameEventListener>) {
        // The queue's iterator is weakly consistent and never throws
        // ConcurrentModificationException. A listener added or removed during dispatch, whether by
        // another thread or by a listener, may or may not be visited in this pass.
        val iterator: MutableIterator<GameEventListener> = listeners.iterator()

        while (iterator.hasNext()) {
            // A listener that throws an Exception is logged and skipped, so the remaining
            // listeners still get the packet. Errors are not caught and end the loop.
            try {
                callback.execute(iterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
