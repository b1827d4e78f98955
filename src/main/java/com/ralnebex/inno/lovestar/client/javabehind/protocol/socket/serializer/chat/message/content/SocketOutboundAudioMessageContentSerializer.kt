/*
 * Builds the socket JSON for a voice message from only url and duration, both always appended. It
 * reads url rather than urlExPfx and spells out duration instead of dur.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent

object SocketOutboundAudioMessageContentSerializer {

    fun serialize(content: AudioMessageContent): JsonObject =
        JsonBuilder()
            .append("url", content.url)
            .append("duration", content.duration)
            .build()
}
