/*
 * Builds the cache JSON for an agreed-to-wake-up vibration message. This kind carries no data, so
 * the object holds only the "tp" tag taken from the content type enum.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent

internal object AgreedToWakeUpMessageContentCacheDataSerializer {

    private const val TYPE = "tp"

    fun serialize(): JsonObject {
        return JsonBuilder()
            .append(TYPE, VibrationMessageContent.Type.AGREED_TO_WAKE_UP.value)
            .build()
    }
}
