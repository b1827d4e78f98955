/*
 * Handles the media-chat accept packet keyed by its annotation: the accept parser turns the JSON
 * into data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundMediaChatAcceptPacketDataParser

@SocketInboundPacket("AVCHATACCEPT")
class SocketInboundMediaChatAcceptPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * There is no room-type filter here, unlike the input packets; whatever the parser returns is
     * posted.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundMediaChatAcceptPacketDataParser.parse(jsonObject)
        )
    }

}
