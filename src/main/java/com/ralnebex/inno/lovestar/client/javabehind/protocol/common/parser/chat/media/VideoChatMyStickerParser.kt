/*
 * Builds a VideoChatMySticker from one JSON object by reading four keys and passing them to the
 * constructor in a fixed order. Each read goes through an OrNotSet, OrEmpty or OrFalse helper, so
 * when a key is absent that field gets the helper's fallback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatMySticker

object VideoChatMyStickerParser {
    fun parse(jsonObject: JsonObject): VideoChatMySticker {
        val stickerId = getLongOrNotSet(jsonObject, "vmsid")
        val stickerUrl = JsonParser.getStringOrEmpty(jsonObject, "url")
        val thumbnailUrl = JsonParser.getStringOrEmpty(jsonObject, "turl")
        val isNotMp = getBooleanOrFalse(jsonObject, "nmp")
        return VideoChatMySticker(stickerId, stickerUrl, thumbnailUrl, isNotMp)
    }
}
