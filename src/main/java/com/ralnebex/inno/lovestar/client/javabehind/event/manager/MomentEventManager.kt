/*
 * Broadcasts moment-related results to every registered MomentEventListener from one process-wide
 * singleton. Each public overload wraps one inbound packet in a Callback that names the matching
 * listener method. Most of these packets are HTTP packets, and one is the socket background-change
 * packet. The overload hands that Callback to the private fire, which walks the shared listener
 * queue in registration order. Listeners join and leave through register and unregister, and they
 * share the same concurrent queue that dispatch reads.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MomentEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundEditMomentSettingsPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentCommentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetUnreadCommentMomentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment.SocketInboundMomentBackgroundChangedPacketData
import java.util.concurrent.ConcurrentLinkedQueue

object MomentEventManager {

    /**
     * Shared by every caller of this object. A ConcurrentLinkedQueue iterates in insertion order
     * and its iterator is weakly consistent. A listener added or removed during a dispatch may or
     * may not be notified in that pass, and no ConcurrentModificationException is thrown.
     */
    private val listeners: ConcurrentLinkedQueue<MomentEventListener> = ConcurrentLinkedQueue()

    /**
     * The overload is chosen by the static type of data, so each packet class reaches exactly one
     * listener method, here onRemoveMoment.
     */
    fun fire(data: HttpInboundRemoveMomentPacketData) {
        fire(Callback { l -> l.onRemoveMoment(data) })
    }

    fun fire(data: HttpInboundCreateMomentPacketData) {
        fire(Callback { l -> l.onCreateMoment(data) })
    }

    fun fire(data: HttpInboundCreateMomentCommentPacketData) {
        fire(Callback { l -> l.onCreateMomentComment(data) })
    }

    fun fire(data: HttpInboundGetMomentListPacketData) {
        fire(Callback { l -> l.onGetMomentList(data) })
    }

    fun fire(data: HttpInboundGetUnreadCommentMomentListPacketData) {
        fire(Callback { l -> l.onGetUnreadCommentMomentList(data) })
    }

    fun fire(data: HttpInboundRemoveMomentCommentPacketData) {
        fire(Callback { l -> l.onRemoveMomentComment(data) })
    }

    fun fire(data: HttpInboundGetMomentUnreadCountPacketData) {
        fire(Callback { l -> l.onGetMomentUnreadCount(data) })
    }

    fun fire(data: HttpInboundGetMomentPacketData) {
        fire(Callback { l -> l.onGetMoment(data) })
    }

    fun fire(data: HttpInboundGetMomentCommentListPacketData) {
        fire(Callback { l -> l.onGetMomentCommentList(data) })
    }

    fun fire(data: HttpInboundEditMomentSettingsPacketData) {
        fire(Callback { l -> l.onEditMomentSettings(data) })
    }

    /**
     * This entry point takes a socket packet rather than an HTTP one, but it dispatches the same
     * way through the private fire.
     */
    fun postPacketReceivedEvent(data: SocketInboundMomentBackgroundChangedPacketData) {
        fire(Callback { l -> l.onBackgroundChanged(data) })
    }

    /**
     * The contains check uses equals, so registering a listener that is already queued does
     * nothing. A listener registered twice still receives each event once.
     */
    fun register(listener: MomentEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes one entry that matches by equals, and does nothing if the listener was never
     * registered.
     */
    fun unregister(listener: MomentEventListener) {
        listeners.remove(listener)
    }

    /**
     * Runs synchronously on the caller's thread. Each listener gets its own try: if the second of
     * three listeners throws an Exception, it is logged and the third is still called. A Throwable
     * that is not an Exception, such as an Error, escapes and ends the loop.
     */
    private fun fire(callback: Callback<MomentEventListener>) {
        for (listener in listeners) {
            try {
                callback.execute(listener)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
