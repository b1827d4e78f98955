/*
 * Turns a JSON chat media entry into either a ChatImage or a ChatVideo, chosen by the integer
 * under tp. Unlike the file and link parsers, it is not abstract and reads its id from prmid
 * itself. The common fields are read first, and then the type decides which extra keys are read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedChatMediaException
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatImage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatVideo
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.ChatAssetParser

class ChatMediaParser: ChatAssetParser() {

    @Throws(UnrecognizedChatMediaException::class)
    fun parse(jsonObject: JsonObject): ChatMedia {
        val id = jsonObject.getLongOrNotSet("prmid")
        val timestamp = parseTimestamp(jsonObject)
        val cursor = parseCursor(jsonObject)
        val uuid = parseUuid(jsonObject)
        val sender: Sender = parseSender(jsonObject)
        val url = JsonParser.getStringOrEmpty(jsonObject, "url")
        val tp = jsonObject.getIntegerOrNotSet("tp")
        val type = ChatMediaType.from(tp)
        // An image adds only a thumbnail and a video adds size and duration; any other value from
        // ChatMediaType.from throws instead of returning.
        when (type) {
            ChatMediaType.IMAGE -> {
                // The thumbnail URL comes from txt and is read with getString, not
                // getStringOrEmpty as the other strings here.
                val thumbUrl = JsonParser.getString(jsonObject, "txt")
                return ChatImage(id, cursor, timestamp, uuid, sender, url, thumbUrl)
            }
            ChatMediaType.VIDEO -> {
                val siz = jsonObject.getLongOrNotSet("siz")
                val dur = jsonObject.getIntegerOrNotSet("dur")
                return ChatVideo(id, cursor, timestamp, uuid, sender, url, siz, dur)
            }
            else -> throw UnrecognizedChatMediaException()
        }
    }
}
