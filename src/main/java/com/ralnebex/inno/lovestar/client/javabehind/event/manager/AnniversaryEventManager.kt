/*
 * Fans anniversary results out to registered AnniversaryEventListener objects. Each post method
 * wraps one listener call in a Callback and passes it to fire, which runs it on each queued
 * listener in registration order. The queue is the only state here, so a listener sees only posts
 * made after its register call.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.anniversary.SocketInboundNewAnniversaryNotificationPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.AnniversaryEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundAnniversaryRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundGetAnniversaryRemindListPacketData
import java.util.concurrent.ConcurrentLinkedQueue

object AnniversaryEventManager : AbsSocketEventManager() {
    /**
     * ConcurrentLinkedQueue lets register and unregister run during a fire without a
     * ConcurrentModificationException. A listener added mid-fire may or may not receive that
     * event.
     */
    val listeners = ConcurrentLinkedQueue<AnniversaryEventListener>()

    /**
     * Takes the generic HttpInboundPacketData rather than a specific anniversary type and forwards
     * it to onEdit of each registered listener.
     */
    fun postEditEvent(data: HttpInboundPacketData) {
        fire(object : Callback<AnniversaryEventListener> {
            override fun execute(listener: AnniversaryEventListener) {
                listener.onEdit(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundAnniversaryRemindPacketData) {
        fire(object : Callback<AnniversaryEventListener> {
            override fun execute(listener: AnniversaryEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: HttpInboundCreateAnniversaryPacketData) {
        fire(object : Callback<AnniversaryEventListener> {
            override fun execute(listener: AnniversaryEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundGetAnniversaryRemindListPacketData) {
        fire(object : Callback<AnniversaryEventListener> {
            override fun execute(listener: AnniversaryEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postPacketReceivedEvent(data: SocketInboundNewAnniversaryNotificationPacketData) {
        fire(object : Callback<AnniversaryEventListener> {
            override fun execute(listener: AnniversaryEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun register(listener: AnniversaryEventListener) {
        // Skips a listener that is already present by equals, so registering the same instance
        // twice still yields one call per post.
        if (!listeners.contains(listener)) {
            this.listeners.add(listener)
        }
    }

    fun unregister(listener: AnniversaryEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<AnniversaryEventListener>) {
        listeners.forEach {
            // The try sits inside the loop, so a listener that throws is logged and skipped while
            // the rest still run. Only Exception is caught, so an Error still ends the loop.
            try {
                callback.execute(it)
            } catch (ex: Exception) {
                Logger.log(ex)
            }
        }
    }
}
