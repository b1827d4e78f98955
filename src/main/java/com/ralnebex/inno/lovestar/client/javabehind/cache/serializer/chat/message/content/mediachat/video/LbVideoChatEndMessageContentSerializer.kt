/*
 * Turns a raw JSON string into a VideoChatEndMessageContent by reading its "dur" value. A
 * JsonException is logged rather than thrown, so the caller still gets a content object back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatEndMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger

import kotlin.jvm.JvmStatic

object LbVideoChatEndMessageContentSerializer {

    private const val DURATION = "dur"

    @JvmStatic
    fun parseJson(rawData: String): VideoChatEndMessageContent {
        // Stays -1 if anything in the try block throws JsonException, so malformed input yields
        // content built from -1.
        var startTime = -1L

        try {
            val jObject = Serializer.createJsonObject(rawData)
            startTime = jObject.getLongOrNotSet(DURATION)
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return VideoChatEndMessageContent(startTime)
    }
}
