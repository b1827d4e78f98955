/*
 * Handles the video-chat touch-succeeded packet keyed by its annotation:
 * SocketInboundVideoChatTouchSucceedPacketDataParser turns the JSON into data, which is posted as
 * a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundVideoChatTouchSucceedPacketDataParser

@SocketInboundPacket("AVCHATTCHSCCSS")
class SocketInboundVideoChatTouchSucceededPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * The parser's class name differs from this class's name, so search for the Succeed spelling
     * when tracing it.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundVideoChatTouchSucceedPacketDataParser.parse(jsonObject)
        )
    }

}
