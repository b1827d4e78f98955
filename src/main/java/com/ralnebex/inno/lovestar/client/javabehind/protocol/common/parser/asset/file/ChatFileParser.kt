/*
 * Turns a JSON chat file entry into a ChatFile. The inherited readers supply id, cursor,
 * timestamp, uuid and sender, and the file-specific keys are read directly here. Subclasses choose
 * only the key that holds the id, through parseId, so one parse routine serves every kind of file.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.file

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.ChatAssetParser

abstract class ChatFileParser: ChatAssetParser() {

    fun parse(jsonObject: JsonObject): ChatFile {
        val id = parseId(jsonObject)
        val cursor = parseCursor(jsonObject)
        val timestamp = parseTimestamp(jsonObject)
        val uuid = parseUuid(jsonObject)
        val sender = parseSender(jsonObject)
        val url = JsonParser.getStringOrEmpty(jsonObject, "url")
        val siz = jsonObject.getLongOrNotSet("siz")
        val fn = JsonParser.getStringOrEmpty(jsonObject, "fn")
        val atst = JsonParser.getStringOrEmpty(jsonObject, "atst")
        val tit = JsonParser.getStringOrEmpty(jsonObject, "tit")
        val dur = jsonObject.getIntegerOrNotSet("dur")
        // The arguments follow the ChatFile constructor, not the read order: sender sits between
        // file name and title, and atst comes after tit.
        return ChatFile(id, cursor, timestamp, uuid, url, siz, fn, sender, tit, atst, dur)
    }

    abstract fun parseId(jsonObject: JsonObject): Long
}
