/*
 * Turns the content of an inbound chat message into a MessageContent model by picking a builder
 * from the message's content type. Four types have their own assemblers, which look at the
 * message's sub type and raw content. Every other type is passed, together with the raw content
 * string, to the content serializer from the cache package. A JsonException from any of these
 * paths reaches the caller unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type.FINGER_KISS
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type.MEDIA_CHAT
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type.SYSTEM
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type.VIBRATION
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.fingerkiss.FingerKissMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.mediachat.MediaChatMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system.SystemMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate.VibrationMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

object MessageContentAssembler {

    @JvmStatic
    @Throws(JsonException::class)
    fun assemble(data: ServerChatMessageData): MessageContent {
        // The resolved type is kept in `type` only for the else branch, which needs it to pick a
        // concrete class. The four named branches ignore it and read `data` again themselves.
        return when (val type = MessageContent.Type.from(data.contentType)) {
            SYSTEM -> {
                SystemMessageContentAssembler.assemble(data)
            }
            VIBRATION -> {
                VibrationMessageContentAssembler.assemble(data)
            }
            MEDIA_CHAT -> {
                MediaChatMessageContentAssembler.assemble(data)
            }
            // Like MEDIA_CHAT, this branch dispatches on `contentSubType` rather than on the raw
            // content. That is why it cannot be folded into the generic serializer path below.
            FINGER_KISS ->{
                FingerKissMessageContentAssembler.assemble(data)
            }
            else -> {
                // Any type not matched above ends up here. The raw content is handed over as it
                // is, and the serializer decides which concrete class to build and whether to
                // throw.
                MessageContentSerializer.deserialize(type, data.rawContentData)
            }
        }
    }

}
