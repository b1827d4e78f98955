/*
 * Builds the socket JSON for a generic file message. The url from urlExPfx and the filename are
 * always written; size and previewData (key bpp) are added only when non-null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent

object SocketOutboundFileMessageContentSerializer {

    fun serialize(content: FileMessageContent): JsonObject =
        JsonBuilder()
            .append("url", content.urlExPfx)
            .append("fn", content.filename)
            .appendIfNotNull("siz", content.size)
            .appendIfNotNull("bpp", content.previewData)
            .build()
}
