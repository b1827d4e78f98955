/*
 * Builds the socket JSON for an image message. The url and the optional original flag, file size
 * and preview are written first, then an optional caption with its style ranges, then optional
 * dimensions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.StyledTextRangeSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent

object SocketOutboundImageMessageContentSerializer {

    @JvmStatic
    fun serialize(content: ImageMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("url", content.url)
            .appendIfTrue("original", content.hasOriginal())
            .appendIfNotNull("size", content.originalFileSize)
            .appendIfNotNull("bpp", content.getPreviewData())
        // The caption always writes t when styledText exists, but adds entities only when there is
        // at least one styled range.
        content.styledText?.let {
            builder.append("t", it.plainText)
            if (!it.styledRangeList.isEmpty()) {
                builder.append("entities", StyledTextRangeSerializer.serialize(it.styledRangeList))
            }
        }
        // Unlike the GIF and video serializers, dimensions here use the long keys width and
        // height.
        content.imageSize?.let {
            builder.append("width", it.width)
            builder.append("height", it.height)
        }
        return builder.build()
    }
}
