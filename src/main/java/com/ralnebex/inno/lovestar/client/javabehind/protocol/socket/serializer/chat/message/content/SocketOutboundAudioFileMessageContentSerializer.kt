/*
 * Builds the socket JSON for an audio-file message. The url (taken from urlExPfx) and the filename
 * are always written. Size, title, artist and duration go through appendIfNotNull, so an absent
 * value adds no key.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent

object SocketOutboundAudioFileMessageContentSerializer {

    @JvmStatic
    fun serialize(content: AudioFileMessageContent): JsonObject {
        return JsonBuilder()
            .append("url", content.urlExPfx)
            .append("fn", content.filename)
            .appendIfNotNull("siz", content.size)
            .appendIfNotNull("tit", content.title)
            .appendIfNotNull("atst", content.artist)
            .appendIfNotNull("dur", content.duration)
            .build()
    }
}
