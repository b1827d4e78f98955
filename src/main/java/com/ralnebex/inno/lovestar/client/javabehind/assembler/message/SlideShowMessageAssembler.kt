/*
 * Picks the image, video and GIF messages out of cached private chat records and wraps each as a
 * SlideShowMessage. The content is deserialized, and the record's uuid and self-destruct flag are
 * kept. The private builder returns a Guava Optional; records of other types, or whose content
 * fails to deserialize, are absent and skipped by the public list method.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message

import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl

import kotlin.jvm.JvmStatic

object SlideShowMessageAssembler {

    @JvmStatic
    fun assemble(dataList: ImmutableList<out PrivateChatMessageCacheDataImpl>): ImmutableList<SlideShowMessage> {
        // Input order is kept among the retained messages, and the result is returned as an
        // immutable copy.
        val messages = mutableListOf<SlideShowMessage>()
        for (data in dataList) {
            val assembled = assemble(data)
            if (assembled.isPresent) {
                messages.add(assembled.get())
            }
        }
        return ImmutableList.copyOf(messages)
    }

    // Only image, video and GIF messages take part in the slide show
    private fun assemble(data: PrivateChatMessageCacheDataImpl): Optional<SlideShowMessage> {
        // Starting from absent means both unsupported types and failed deserialization fall
        // through to an absent result.
        var slideShowMessage = Optional.absent<SlideShowMessage>()
        val type = MessageContent.Type.from(data.type)
        when (type) {
            MessageContent.Type.IMAGE, MessageContent.Type.VIDEO, MessageContent.Type.GIF -> try {
                val messageContent = MessageContentSerializer.deserialize(type, data.content)
                slideShowMessage = Optional.of(
                    SlideShowMessage(data.uuid, messageContent, data.isMessageSelfDestructModeEnabled)
                )
            } catch (e: JsonException) {
                // The failure is logged and the record is skipped, so one bad record does not stop
                // the rest of the list.
                Logger.log(e)
            }
            else -> {}
        }

        return slideShowMessage
    }
}
