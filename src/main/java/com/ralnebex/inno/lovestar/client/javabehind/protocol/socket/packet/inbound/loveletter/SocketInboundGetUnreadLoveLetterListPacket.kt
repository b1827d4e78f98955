/*
 * Handles the push listing unread love letters. It stores the letter ids and their update time for
 * the current user, then posts an event carrying the parsed data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.loveletter

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.loveletter.SocketGetUnreadLoveLetterListProtocol
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.LoveLetterEventBus
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.loveletter.SocketInboundGetUnreadLoveLetterListPacketDataParser

/**
 * The unread love letters: the list and its time are stored, then the bus tells the screens.
 */
@SocketInboundPacket(SocketGetUnreadLoveLetterListProtocol.NAME)
class SocketInboundGetUnreadLoveLetterListPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data = SocketInboundGetUnreadLoveLetterListPacketDataParser.parse(jsonObject)
        // Read once so both stores go under the same user id.
        val myUserId = Me.get().userId
        // The list is stored before its time, and both are stored before the event, so handlers of
        // the event see the stored state.
        UserRegistry.storeUnreadLoveLetterList(myUserId, data.letterIdList)
        UserRegistry.storeUnreadLoveLetterListUpdateTime(myUserId, data.timestamp)
        LoveLetterEventBus.postUnreadLoveLetterListReceivedEvent(data)
    }
}
