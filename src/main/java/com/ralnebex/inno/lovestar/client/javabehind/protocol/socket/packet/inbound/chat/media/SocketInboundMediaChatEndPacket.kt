/*
 * Handles the media-chat end packet keyed by its annotation: the end parser turns the JSON into
 * data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundMediaChatEndPacketDataParser

@SocketInboundPacket("AVCHATEND")
class SocketInboundMediaChatEndPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * eventManager comes from the base class, so the event goes to MediaChatEventManager and is
     * not filtered here.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundMediaChatEndPacketDataParser.parse(jsonObject)
        )
    }

}
