/*
 * Delivers inbound media and video chat socket packets to every registered VideoChatEventListener.
 * Each postPacketReceivedEvent overload wraps a call to the listener's onPacketReceived overload
 * for the same packet type in a Callback and passes it to fire. fire walks the shared listener
 * queue in insertion order and invokes the callback once per listener. Listeners join and leave
 * through register and unregister, which may run on other threads while packets are being
 * delivered.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.VideoChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatInitPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A Kotlin object, so one listener queue is shared by every caller in the process.
 */
object MediaChatEventManager : AbsSocketEventManager() {

    /**
     * Public and mutable, so callers can also add to it directly and skip the duplicate check that
     * register performs.
     */
    val listeners: ConcurrentLinkedQueue<VideoChatEventListener> = ConcurrentLinkedQueue()

    /**
     * Kotlin picks the overload from the static type of data. Inside the lambda, data keeps that
     * type, so the matching listener overload is called.
     */
    fun postPacketReceivedEvent(data: SocketInboundMediaChatAcceptPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatEndPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatGetChannelKeyPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatInitPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatRejectPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatRequestPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatResumePacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundMediaChatStartPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    /**
     * The overloads from here on follow the same pattern for video-chat-only packets.
     */
    fun postPacketReceivedEvent(data: SocketInboundVideoChatTouchPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundVideoChatTouchSucceededPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundVideoChatFaceFeaturePacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundVideoChatStickerConfirmPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    fun postPacketReceivedEvent(data: SocketInboundVideoChatStickerPacketData) {
        fire(Callback { it.onPacketReceived(data) })
    }

    /**
     * Uses equals to drop duplicates, so registering the same listener twice still delivers each
     * packet to it only once.
     */
    fun register(listener: VideoChatEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes one matching element. If the listener was never registered, the call does nothing.
     */
    fun unregister(listener: VideoChatEventListener) {
        listeners.remove(listener)
    }

    /**
     * The queue's iterator is weakly consistent. It never throws ConcurrentModificationException,
     * and a listener added or removed during a fire may or may not receive that packet.
     */
    private fun fire(callback: Callback<VideoChatEventListener>) {
        val iterator: Iterator<VideoChatEventListener> = listeners.iterator()
        while (iterator.hasNext()) {
            // The try sits inside the loop, so an Exception from one listener is logged and the
            // remaining listeners still receive the packet.
            try {
                callback.execute(iterator.next())
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}
