/*
 * Builds a VideoChatOtherSideSticker from one JSON object. It reads the same URL, thumbnail and
 * nmp keys as the own-sticker parser, takes its id from vpsid instead, and also reads a text
 * message and a play time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.video.sticker.VideoChatOtherSideSticker

object VideoChatOtherSideStickerParser {
    fun parse(jsonObject: JsonObject): VideoChatOtherSideSticker {
        val stickerId = getLongOrNotSet(jsonObject, "vpsid")
        val stickerUrl = JsonParser.getStringOrEmpty(jsonObject, "url")
        val thumbnailUrl = JsonParser.getStringOrEmpty(jsonObject, "turl")
        val textMessage = JsonParser.getStringOrEmpty(jsonObject, "msg")
        // A missing plytm gives 0 here, while a missing id gets the not-set value from its helper.
        val playTime = getIntegerOrZero(jsonObject, "plytm")
        val isNotMp = getBooleanOrFalse(jsonObject, "nmp")
        return VideoChatOtherSideSticker(
            stickerId,
            stickerUrl,
            thumbnailUrl,
            textMessage,
            playTime,
            isNotMp
        )
    }
}
