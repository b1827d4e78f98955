/*
 * Handles the media-chat request packet keyed by its annotation: the request parser turns the JSON
 * into data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundMediaChatRequestPacketDataParser

@SocketInboundPacket("AVCHATREQ")
class SocketInboundMediaChatRequestPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * There is no room-type filter here, unlike the input packets; whatever the parser returns is
     * posted.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundMediaChatRequestPacketDataParser.parse(jsonObject)
        )
    }

}
