/*
 * Handles the video-chat sticker-confirm packet keyed by its annotation: the matching parser turns
 * the JSON into data, which is posted as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundVideoChatStickerConfirmPacketDataParser

@SocketInboundPacket("AVCHATSTCKCNFRM")
class SocketInboundVideoChatStickerConfirmPacket : AbstractSocketInboundMediaChatPacket() {

    /**
     * This is a separate packet type and parser from the plain sticker packet, though both post
     * through the same manager.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundVideoChatStickerConfirmPacketDataParser.parse(jsonObject)
        )
    }

}
