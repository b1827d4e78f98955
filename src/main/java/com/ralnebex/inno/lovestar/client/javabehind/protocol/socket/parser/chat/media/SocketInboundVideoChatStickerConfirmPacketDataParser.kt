/*
 * Maps a video-chat sticker-confirm packet to SocketInboundVideoChatStickerConfirmPacketData,
 * reading the session, sender, receiver, result code, sticker id and download result. The model is
 * built directly in the constructor call, with no intermediate locals.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media.SocketVideoChatStickerConfirmProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacketData

internal object SocketInboundVideoChatStickerConfirmPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundVideoChatStickerConfirmPacketData {
        // The raw "dlr" integer, or the not-set value when it is absent, goes through
        // SocketVideoChatStickerConfirmProtocol.DownloadResult.from. That call decides what an
        // unrecognised code maps to.
        return SocketInboundVideoChatStickerConfirmPacketData(
            sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid"),
            senderUid = getLongOrNotSet(jsonObject, "msuid"),
            receiverUid = getLongOrNotSet(jsonObject, "mstuid"),
            resultCode = getIntegerOrNotSet(jsonObject, "r"),
            stickerId = getIntegerOrNotSet(jsonObject, "vsid"),
            downloadResult = SocketVideoChatStickerConfirmProtocol.DownloadResult.from(
                getIntegerOrNotSet(jsonObject, "dlr")
            )
        )
    }
}
