/*
 * Fans finger kiss socket packets out to every registered listener from one process-wide object.
 * Each postPacketReceivedEvent overload wraps its packet in a Callback that calls the listener
 * method taking that packet type, and hands it to fire. fire walks the shared listener queue and
 * runs the callback once per listener. Listeners join and leave through register and unregister,
 * and a listener registered while a dispatch is running may or may not receive that event. A
 * listener that throws an Exception is logged and does not stop delivery to the rest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FingerKissEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissOverPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissTouchingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacketData
import java.util.concurrent.ConcurrentLinkedQueue

object FingerKissEventManager : AbsSocketEventManager() {

    /**
     * Safe to change while fire is iterating, because this queue's iterator is weakly consistent
     * and never throws ConcurrentModificationException. Being public, it can also be added to
     * directly, which skips the duplicate check in register.
     */
    val listeners = ConcurrentLinkedQueue<FingerKissEventListener>()

    /**
     * Kotlin picks the overload at compile time from the packet's declared type, so an Accept
     * packet reaches only listener.onPacketReceived(SocketInboundFingerKissAcceptPacketData). The
     * overloads that follow differ only in that type.
     */
    fun postPacketReceivedEvent(data: SocketInboundFingerKissAcceptPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissMovingPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissTouchingPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissStartPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissRequestPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissUnTouchPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissRejectPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissOverPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundFingerKissEndPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    /**
     * Unlike the other finger kiss packets, this one carries the continuous day count, but it is
     * forwarded the same way, with no inspection.
     */
    fun postPacketReceivedEvent(data: SocketInboundGetContinuousFingerKissDayCountPacketData) {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    /**
     * Carries no payload and targets a separate listener method, so listeners can handle the
     * reminder apart from packet-driven events.
     */
    fun postRemindFingerKissPacketReceivedEvent() {
        fire(object : Callback<FingerKissEventListener> {
            override fun execute(listener: FingerKissEventListener) {
                listener.onRemindFingerKissPacketReceived()
            }
        })
    }

    fun register(listener: FingerKissEventListener) {
        // Compares by equals, so calling register twice in a row with the same listener leaves a
        // single entry and that listener is called once per event. The check and the add are two
        // separate steps.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: FingerKissEventListener) {
        // Removes one entry equal to the listener. If the listener was never registered, nothing
        // changes and the false result is ignored.
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<FingerKissEventListener>) {
        // Listeners are called in registration order, because the queue iterates first-in,
        // first-out, and all on the thread that posted the event.
        listeners.forEach {
            try {
                callback.execute(it)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
