/*
 * Parses finger kiss message JSON into content chosen by the integer under "tp". Four types map to
 * payload-free objects. The succeeded type reads duration, rank and percentage, using the keys
 * written by LbFingerKissMessageContentCacheDataSerializer. Every other value, including an unset
 * type, becomes UnknownFingerKissMessageContent. Invalid JSON text surfaces as JsonException.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.fingerkiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AskForFingerKissAndCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissBeDeniedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissConnectionEstablishedButNotSucceededMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissNotAcceptedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissSucceededMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.UnknownFingerKissMessageContent

object LbFingerKissMessageContentSerializer {

    /**
     * This key holds the type number and is shared with the cache data serializer's "tp" entry.
     */
    private const val TYPE = "tp"

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): FingerKissMessageContent {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        // A "tp" value that matches none of the five listed types reaches the else branch, so new
        // or corrupt types degrade to unknown content instead of failing.
        return when (Type.from(getIntegerOrNotSet(jsonObject, TYPE))) {
            Type.ASK_FOR_FINGER_KISS_AND_CANCELED -> AskForFingerKissAndCanceledMessageContent
            Type.FINGER_KISS_SUCCEEDED -> deserializeFingerKissSucceededContent(jsonObject)
            Type.FINGER_KISS_BE_DENIED -> FingerKissBeDeniedMessageContent
            Type.FINGER_KISS_NOT_ACCEPTED -> FingerKissNotAcceptedMessageContent
            Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED -> FingerKissConnectionEstablishedButNotSucceededMessageContent
            else -> UnknownFingerKissMessageContent
        }
    }

    /**
     * A missing "dur", "rnk" or "prcntg" gives the not-set integer from getIntegerOrNotSet instead
     * of an error, so partial data still yields succeeded content.
     */
    private fun deserializeFingerKissSucceededContent(jsonObject: JsonObject):
        FingerKissSucceededMessageContent =
        FingerKissSucceededMessageContent(
            duration = getIntegerOrNotSet(jsonObject, "dur"),
            rank = getIntegerOrNotSet(jsonObject, "rnk"),
            abovePercentage = getIntegerOrNotSet(jsonObject, "prcntg")
        )
}
