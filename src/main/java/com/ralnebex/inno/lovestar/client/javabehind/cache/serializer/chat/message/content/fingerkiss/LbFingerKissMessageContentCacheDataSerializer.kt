/*
 * Writes finger kiss cache data as JSON with the numeric message type under "tp". Only the
 * succeeded type adds its duration, rank and above-percentage under "dur", "rnk" and "prcntg".
 * Those are the same keys that LbFingerKissMessageContentSerializer reads back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.fingerkiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissSucceededMessageContentCacheData

object LbFingerKissMessageContentCacheDataSerializer {

    fun serialize(cacheData: FingerKissMessageContentCacheData): JsonObject {
        return JsonBuilder().apply {
            append("tp", cacheData.fingerKissMessageType.value)
            if (FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED == cacheData.fingerKissMessageType) {
                // This cast smart-casts the data for the appends below. It throws
                // ClassCastException if data reporting the succeeded type is some other subclass.
                cacheData as FingerKissSucceededMessageContentCacheData
                append("dur", cacheData.duration)
                append("rnk", cacheData.rank)
                append("prcntg", cacheData.abovePercentage)
            }
        }.build()
    }
}
