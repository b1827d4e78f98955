/*
 * Broadcasts checklist events from HTTP responses and socket pushes to every registered
 * ChecklistEventListener, synchronously on the caller's thread. Each public post method wraps one
 * listener call in a Callback and hands it to the private fire, which walks the shared concurrent
 * queue in registration order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ChecklistEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist.SocketInboundChecklistChangedPacketData

import java.util.concurrent.ConcurrentLinkedQueue

object ChecklistEventManager {

    private val listeners = ConcurrentLinkedQueue<ChecklistEventListener>()

    /**
     * Kotlin picks this public overload over the private fire(Callback) by the argument's type, so
     * it delivers the red-dot cursor packet through onPacketReceived.
     */
    fun fire(data: HttpInboundGetChecklistRedDotCursorPacketData) {
        fire(object : Callback<ChecklistEventListener> {
            override fun execute(listener: ChecklistEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postEditEvent(data: HttpInboundPacketData) {
        fire(object : Callback<ChecklistEventListener> {
            override fun execute(listener: ChecklistEventListener) {
                listener.onEditChecklistTask(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundChecklistChangedPacketData) {
        fire(object : Callback<ChecklistEventListener> {
            override fun execute(listener: ChecklistEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun register(listener: ChecklistEventListener) {
        // Duplicates are judged by equals, so registering the same listener twice still gives one
        // callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: ChecklistEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<ChecklistEventListener>) {

        // The queue's iterator is weakly consistent, so registering or unregistering during a
        // dispatch never throws, but that dispatch may or may not see the change.
        val listenerIterator = listeners.iterator()

        while (listenerIterator.hasNext()) {
            try {
                callback.execute(listenerIterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
