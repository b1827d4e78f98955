/*
 * Fans calendar notifications out to registered CalendarEventListener instances. Each post method
 * wraps one listener call in a Callback and hands it to fire. fire then walks the shared listeners
 * queue on the caller's thread, in registration order. register and unregister change that queue,
 * and because it is a ConcurrentLinkedQueue they may run on other threads during a post. A
 * listener added or removed mid-delivery may or may not be reached by that pass.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.CalendarEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundCalendarRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundGetCalendarRemindListPacketData

import java.util.concurrent.ConcurrentLinkedQueue

object CalendarEventManager : AbsSocketEventManager() {

    /**
     * Public, so other code can change the set directly and skip the duplicate check in register.
     */
    val listeners: ConcurrentLinkedQueue<CalendarEventListener> = ConcurrentLinkedQueue<CalendarEventListener>()

    /************************************ Post Event ************************************/
    fun postPacketReceivedEvent(data: SocketInboundCalendarRemindPacketData) {
        fire(object : Callback<CalendarEventListener> {
            override fun execute(listener: CalendarEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    /**
     * Kotlin picks this overload by the argument's static type, and it reaches the listener's
     * onPacketReceived overload for the list packet rather than the single-remind one.
     */
    fun postPacketReceivedEvent(data: SocketInboundGetCalendarRemindListPacketData) {
        fire(object : Callback<CalendarEventListener> {
            override fun execute(listener: CalendarEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postAddCalendarItemEvent(data: HttpInboundAddCalendarItemPacketData) {
        fire(object : Callback<CalendarEventListener> {
            override fun execute(listener: CalendarEventListener) {
                listener.onAddCalendarItem(data)
            }
        })
    }

    /**
     * Takes the general HttpInboundPacketData, unlike the add event, so listeners get no
     * edit-specific type.
     */
    fun postEditCalendarItemEvent(data: HttpInboundPacketData) {
        fire(object : Callback<CalendarEventListener> {
            override fun execute(listener: CalendarEventListener) {
                listener.onEditCalendarItem(data)
            }
        })
    }

    /************************************ Register ************************************/
    fun register(listener: CalendarEventListener) {
        // Duplicates are judged by equals, so registering the same listener twice still delivers
        // each event to it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: CalendarEventListener) {
        listeners.remove(listener)
    }

    // A listener that throws is logged and does not stop delivery to the others.
    private fun fire(callback: Callback<CalendarEventListener>) {
        // Only Exception is caught; an Error thrown by a listener escapes fire and ends delivery
        // to the rest.
        listeners.forEach { listener ->
            try {
                callback.execute(listener)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
