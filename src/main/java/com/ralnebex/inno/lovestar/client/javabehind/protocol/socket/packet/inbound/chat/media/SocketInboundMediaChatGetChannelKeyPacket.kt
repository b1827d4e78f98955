/*
 * Handles the channel-key packet keyed by its annotation: the matching parser turns the JSON into
 * data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundMediaChatGetChannelKeyPacketDataParser

@SocketInboundPacket("AVCHATGCK")
class SocketInboundMediaChatGetChannelKeyPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * If the parser throws, nothing is posted; otherwise its result goes unchanged to
     * MediaChatEventManager.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundMediaChatGetChannelKeyPacketDataParser.parse(jsonObject)
        )
    }

}
