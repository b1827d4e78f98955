/*
 * Builds index rows that pair a message cursor with one plain-text value, for text and image
 * messages. The list overload maps each message in order through the single-message build.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat

import com.google.common.base.Preconditions
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.OneContentColumnIndexCacheData

import java.util.ArrayList

object LbTextAndImageMessageIndexCacheDataBuilder {

    @JvmStatic
    fun build(messages: List<LbMessage>): List<OneContentColumnIndexCacheData> {
        // An empty input yields an empty list.
        val indexCacheDataList = ArrayList<OneContentColumnIndexCacheData>()
        for (message in messages) {
            indexCacheDataList.add(build(message))
        }
        return indexCacheDataList
    }

    @JvmStatic
    fun build(message: LbMessage): OneContentColumnIndexCacheData {
        // Guava's checkArgument throws IllegalArgumentException for any other content type, so one
        // such message in a list aborts the whole list build.
        Preconditions.checkArgument(MessageContent.Type.TEXT == message.content.contentType
                || MessageContent.Type.IMAGE == message.content.contentType)
        var value = ""
        when (message.content.contentType) {
            MessageContent.Type.TEXT -> {
                value = (message.content as TextMessageContent).styledText.plainText
            }
            MessageContent.Type.IMAGE -> {
                (message.content as ImageMessageContent).getPlainText()?.let {
                    value = it
                }
            }
            else -> {
            }
        }
        return OneContentColumnIndexCacheData(message.cursor, value)
    }
}
