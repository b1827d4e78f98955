/*
 * Gives unread love-letter list packets their own private EventBus. Unlike the other buses, it
 * posts the inbound packet data object as it is, with no wrapping event, so subscribers match on
 * the packet data class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.bus

import com.ralnebex.inno.lovestar.client.core.event.bus.AbstractEventBus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.loveletter.SocketInboundGetUnreadLoveLetterListPacketData

import org.greenrobot.eventbus.EventBus

object LoveLetterEventBus : AbstractEventBus() {

    private val eventBus = EventBus()
    override fun getEventBus(): EventBus = eventBus

    fun postUnreadLoveLetterListReceivedEvent(data: SocketInboundGetUnreadLoveLetterListPacketData) =
            eventBus.post(data)

    var isRegistered = false
}
