/*
 * Builds the socket JSON for a video message. The url from urlExPfx is always written, while the
 * thumbnail url, file size, duration and preview are added only when non-null. Width and height go
 * in as w and h only when videoSize is present.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent

object SocketOutboundVideoMessageContentSerializer {

    fun serialize(content: VideoMessageContent): JsonObject {
        val builder = JsonBuilder()
            .append("url", content.urlExPfx)
            .appendIfNotNull("tburl", content.thumbnailUrl)
            .appendIfNotNull("siz", content.fileSize)
            .appendIfNotNull("dur", content.duration)
            .appendIfNotNull("bpp", content.previewData)
        content.videoSize?.let {
            builder.append("w", it.width)
            builder.append("h", it.height)
        }
        return builder.build()
    }
}
