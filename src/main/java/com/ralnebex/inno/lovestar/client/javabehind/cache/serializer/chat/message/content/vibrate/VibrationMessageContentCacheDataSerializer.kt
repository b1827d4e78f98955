/*
 * Sends a vibration message's cache data to the serializer for its kind. It picks a branch by
 * vibrationMessageType, casts the data to the matching cache data class, and calls a private
 * overload. Only the get-online and wake-up requests pass their data on. The agreed and declined
 * kinds call parameterless serializers that write just a type tag, so the fields of their cache
 * data are never written.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AgreedToGetOnlineMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AgreedToWakeUpMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.DeclinedToGetOnlineMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.GetOnlineRequestMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VibrationMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.WakeUpRequestMessageContentCacheData

internal object VibrationMessageContentCacheDataSerializer {

    fun serialize(data: VibrationMessageContentCacheData): JsonObject {
        // Each cast assumes that the type field matches the runtime class; otherwise it throws
        // ClassCastException. Types that are not listed return an empty object from
        // Serializer.createJsonObject.
        return when (data.vibrationMessageType) {
            VibrationMessageContent.Type.GET_ONLINE_REQUEST -> serialize(data as GetOnlineRequestMessageContentCacheData)
            VibrationMessageContent.Type.AGREED_TO_GET_ONLINE -> serialize(data as AgreedToGetOnlineMessageContentCacheData)
            VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE -> serialize(data as DeclinedToGetOnlineMessageContentCacheData)
            VibrationMessageContent.Type.WAKE_UP_REQUEST -> serialize(data as WakeUpRequestMessageContentCacheData)
            VibrationMessageContent.Type.AGREED_TO_WAKE_UP -> serialize(data as AgreedToWakeUpMessageContentCacheData)
            // DECLINED_TO_WAKE_UP has no cast. It calls the parameterless overload, because its
            // delegate takes no data.
            VibrationMessageContent.Type.DECLINED_TO_WAKE_UP -> serialize()
            else -> Serializer.createJsonObject()
        }
    }

    private fun serialize(data: GetOnlineRequestMessageContentCacheData): JsonObject {
        return GetOnlineRequestMessageContentCacheDataSerializer.serialize(data)
    }

    /**
     * The data parameter here, and in the other agreed and declined overloads, is never used. Its
     * type only lets the cast in the when choose this overload.
     */
    private fun serialize(data: AgreedToGetOnlineMessageContentCacheData): JsonObject {
        return AgreedToGetOnlineMessageContentCacheDataSerializer.serialize()
    }

    private fun serialize(data: DeclinedToGetOnlineMessageContentCacheData): JsonObject {
        return LbDeclinedToGetOnlineMessageContentCacheDataSerializer.serialize()
    }

    private fun serialize(data: WakeUpRequestMessageContentCacheData): JsonObject {
        return WakeUpRequestMessageContentCacheDataSerializer.serialize(data)
    }

    private fun serialize(data: AgreedToWakeUpMessageContentCacheData): JsonObject {
        return AgreedToWakeUpMessageContentCacheDataSerializer.serialize()
    }

    /**
     * This overload is reached only by the DECLINED_TO_WAKE_UP branch.
     */
    private fun serialize(): JsonObject {
        return DeclinedToWakeUpMessageContentCacheDataSerializer.serialize()
    }
}
