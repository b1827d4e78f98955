/*
 * Fans out cat-feeding and couple socket packets (food claimed, food status, bind, break-up,
 * recall, reminder) to registered FeedCatEventListeners. Every post method builds a Callback that
 * calls the listener's onPacketReceived overload for that packet type, then passes it to the
 * private fire. fire calls each listener in turn on the caller's thread. The listener queue is the
 * state that all post calls share.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FeedCatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

import java.util.concurrent.ConcurrentLinkedQueue

object FeedCatEventManager : AbsSocketEventManager() {

    /**
     * This queue is public, unlike the other managers' private queues, so code that adds to it
     * directly skips register's duplicate check and can cause repeat callbacks for one event.
     */
    val listeners = ConcurrentLinkedQueue<FeedCatEventListener>()

    fun postCoupleGetCatFoodEvent(data: SocketInboundCoupleGetCatFoodPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                // The overload is chosen at compile time from the packet type, so each post method
                // reaches a different onPacketReceived even though the call reads the same.
                listener.onPacketReceived(data)
            }
        })
    }

    fun postCoupleFoodStatusEvent(data: SocketInboundCoupleFoodStatusPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postCoupleBindEvent(data: SocketInboundCoupleBindPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postCoupleBreakUpEvent(data: SocketInboundCoupleBreakUpPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postCoupleRecallCatEvent(data: SocketInboundCoupleRecallCatPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun postCoupleRemindGetCatFoodEvent(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        fire(object : Callback<FeedCatEventListener> {
            override fun execute(listener: FeedCatEventListener) {
                listener.onPacketReceived(data)
            }
        })
    }

    fun register(listener: FeedCatEventListener) {
        // contains compares by equals, and a listener that is already present keeps its original
        // position in the dispatch order.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: FeedCatEventListener) {
        listeners.remove(listener)
    }

    private fun fire(callback: Callback<FeedCatEventListener>) {

        // With this weakly consistent iterator, listeners added or removed during dispatch, even
        // from inside a callback, never cause a ConcurrentModificationException. They may still be
        // missed or still be called in that dispatch.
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
