/*
 * Converts cached vibration-message text to a VibrationMessageContent and back. deserialize parses
 * the raw JSON only to read the integer type code. For the two request types, it passes the same
 * raw string to a per-type cache-data serializer and then an assembler. The agreed and declined
 * reply types map straight to shared objects. serialize runs the other way: a builder turns the
 * content into cache data, and VibrationMessageContentCacheDataSerializer renders that as JSON.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AgreedToGetOnlineMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AgreedToWakeUpMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.DeclinedToGetOnlineMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.DeclinedToWakeUpMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullVibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate.GetOnlineRequestMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate.WakeUpRequestMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.vibrate.VibrationMessageContentCacheDataBuilder

object VibrationMessageContentSerializer {

    /**
     * Key of the integer type code; WakeUpRequestMessageContentCacheDataSerializer writes its type
     * under the same "tp" key, so the two must stay in step.
     */
    private const val VIBRATION_MESSAGE_TYPE = "tp"

    @Throws(JsonException::class)
    fun deserialize(rawContent: String): VibrationMessageContent {
        // Stays UNKNOWN for an empty string, which then falls through to
        // NullVibrationMessageContent without any JSON parsing.
        var vibrationMessageType = VibrationMessageContent.Type.UNKNOWN
        if (!Strings.isNullOrEmpty(rawContent)) {
            // Any JsonException raised here reaches the caller, as the @Throws declares; nothing
            // in this method catches it.
            val jsonContent = JsonFactory.createJsonObject(rawContent)
            vibrationMessageType = VibrationMessageContent.Type.from(
                getIntegerOrNotSet(jsonContent, VIBRATION_MESSAGE_TYPE))
        }
        // Request types carry extra fields, so their raw string is parsed a second time by the
        // helpers below; replies carry none. Any other type, UNKNOWN included, yields
        // NullVibrationMessageContent.
        return when (vibrationMessageType) {
            VibrationMessageContent.Type.GET_ONLINE_REQUEST -> deserializeGetOnlineRequestMessageContent(rawContent)
            VibrationMessageContent.Type.AGREED_TO_GET_ONLINE -> AgreedToGetOnlineMessageContent
            VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE -> DeclinedToGetOnlineMessageContent
            VibrationMessageContent.Type.WAKE_UP_REQUEST -> deserializeWakeUpRequestMessageContent(rawContent)
            VibrationMessageContent.Type.AGREED_TO_WAKE_UP -> AgreedToWakeUpMessageContent
            VibrationMessageContent.Type.DECLINED_TO_WAKE_UP -> DeclinedToWakeUpMessageContent
            else -> NullVibrationMessageContent
        }
    }

    /**
     * Encoding goes through a different serializer than decoding does, so the keys written there
     * must match those read by the per-type deserializers.
     */
    fun serialize(content: VibrationMessageContent): JsonObject {
        return VibrationMessageContentCacheDataSerializer.serialize(
            VibrationMessageContentCacheDataBuilder.build(content))
    }

    @Throws(JsonException::class)
    private fun deserializeGetOnlineRequestMessageContent(rawContent: String): GetOnlineRequestMessageContent {
        val getOnlineRequestMessageContentCacheData = GetOnlineRequestMessageContentCacheDataSerializer
            .deserialize(rawContent)
        return GetOnlineRequestMessageContentAssembler.assemble(getOnlineRequestMessageContentCacheData)
    }

    @Throws(JsonException::class)
    private fun deserializeWakeUpRequestMessageContent(rawContent: String): WakeUpRequestMessageContent {
        val wakeUpRequestMessageContentCacheData = WakeUpRequestMessageContentCacheDataSerializer
            .deserialize(rawContent)
        return WakeUpRequestMessageContentAssembler.assemble(wakeUpRequestMessageContentCacheData)
    }

}
