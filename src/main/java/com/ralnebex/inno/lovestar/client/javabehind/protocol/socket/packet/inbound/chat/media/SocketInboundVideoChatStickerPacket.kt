/*
 * Handles the video-chat sticker packet keyed by its annotation: the sticker parser turns the JSON
 * into data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundVideoChatStickerPacketDataParser

@SocketInboundPacket("AVCHATSTCK")
class SocketInboundVideoChatStickerPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * Parsing and posting happen on the calling thread, in that order, without any filtering.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundVideoChatStickerPacketDataParser.parse(jsonObject)
        )
    }

}
