/*
 * Builds the fields shared by outbound chat message packets: the sender, room type, content type
 * and uuid, plus the optional do-not-count flag, reply reference, alternative text and bot source.
 * The message body is left out here and is written by serializeContent, which callers apply to
 * their own builder, as the private chat serializer does.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.send.SocketOutboundSendMessagePacketData
import com.ralnebex.inno.lovestar.client.core.serializer.BotMessageSourceSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content.SocketOutboundMessageContentSerializer

object SocketOutboundSendMessagePacketDataSerializer {

    /**
     * The bot source is added inside also, so it joins the same builder before build. No "msg" key
     * is written here, so a caller must add it through serializeContent.
     */
    fun serialize(data: SocketOutboundSendMessagePacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", data.roomType.value)
            .append("msgtp", data.content.contentType.value)
            .append("uuid", data.uuid)
            .appendIfTrue("dntcnt", data.isDoNotCount)
            .appendIfNotNull("referuuid", data.replyMessageUuid)
            .appendIfNotNull("alt", data.alternativeMessage)
            .also { jsonBuilder -> serializeBotMessageSource(jsonBuilder, data) }
            .build()

    fun serializeContent(jsonBuilder: JsonBuilder, data: SocketOutboundSendMessagePacketData) {
        jsonBuilder.append(
            "msg",
            SocketOutboundMessageContentSerializer.serialize(data.content)
        )
    }

    private fun serializeBotMessageSource(
        jsonBuilder: JsonBuilder,
        data: SocketOutboundSendMessagePacketData
    ) {
        // When there is no bot message source, no "viabot" key is written.
        data.botMessageSource?.let {
            jsonBuilder.append("viabot", BotMessageSourceSerializer.serialize(it))
        }
    }
}
