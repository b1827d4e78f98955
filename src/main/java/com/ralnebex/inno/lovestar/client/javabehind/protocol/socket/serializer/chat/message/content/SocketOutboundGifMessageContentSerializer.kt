/*
 * Builds the socket JSON for a GIF message. Fixed fields, an optional caption and optional
 * dimensions are collected on one JsonBuilder, and build() then produces the object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.StyledTextRangeSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent

object SocketOutboundGifMessageContentSerializer {

    @JvmStatic
    fun serialize(content: GifMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("url", content.urlExPfx)
            .appendIfNotNull("tburl", content.thumbnailUrl)
            .appendIfNotNull("bpp", content.getPreviewData())
        // A caption writes its plain text under t and adds entities only when the range list is
        // non-empty, so an unstyled caption carries no entities key.
        content.styledText?.let {
            builder.append("t", it.plainText)
            if (!it.styledRangeList.isEmpty()) {
                builder.append("entities", StyledTextRangeSerializer.serialize(it.styledRangeList))
            }
        }
        // Dimensions use the short keys w and h, the same as the video serializer.
        content.imageSize?.let {
            builder.append("w", it.width)
            builder.append("h", it.height)
        }
        return builder.build()
    }
}
