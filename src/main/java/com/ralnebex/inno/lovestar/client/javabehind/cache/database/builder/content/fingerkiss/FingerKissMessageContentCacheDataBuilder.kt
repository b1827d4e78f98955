/*
 * Turns an inbound finger-kiss chat message into its cache content record. The message subtype
 * selects the variant. Only the succeeded variant carries data, which is read from the raw JSON
 * content. Every other listed subtype maps to a fixed singleton, and unrecognised subtypes map to
 * the unknown record.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.fingerkiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AskForFingerKissAndCanceledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissBeDeniedMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissConnectionEstablishedButNotSucceededMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissNotAcceptedMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.FingerKissSucceededMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.UnknownFingerKissMessageContentCacheData

object FingerKissMessageContentCacheDataBuilder {

    fun build(data: ServerChatMessageData): FingerKissMessageContentCacheData {
        // Type.from converts the subtype code to an enum constant; any result other than the five
        // listed constants reaches the else branch and becomes
        // UnknownFingerKissMessageContentCacheData instead of failing.
        return when (FingerKissMessageContent.Type.from(data.contentSubType)) {
            FingerKissMessageContent.Type.ASK_FOR_FINGER_KISS_AND_CANCELED ->
                AskForFingerKissAndCanceledMessageContentCacheData
            FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED ->
                buildFingerKissSucceededMessageContentCacheData(data)
            FingerKissMessageContent.Type.FINGER_KISS_BE_DENIED ->
                FingerKissBeDeniedMessageContentCacheData
            FingerKissMessageContent.Type.FINGER_KISS_NOT_ACCEPTED ->
                FingerKissNotAcceptedMessageContentCacheData
            FingerKissMessageContent.Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED ->
                FingerKissConnectionEstablishedButNotSucceededMessageContentCacheData
            else -> UnknownFingerKissMessageContentCacheData
        }
    }

    private fun buildFingerKissSucceededMessageContentCacheData(data: ServerChatMessageData): FingerKissMessageContentCacheData {
        // -1 is the value each metric keeps when its key cannot be read because parsing failed.
        var duration = -1
        var percentage = -1
        var rank = -1
        try {
            // The fields are assigned one by one, so if a JsonException is thrown partway, any
            // value read before it is kept and the remaining ones stay at -1.
            Serializer.createJsonObject(data.rawContentData).let {
                duration = it.getIntegerOrNotSet("dur")
                rank = it.getIntegerOrNotSet("rnk")
                percentage = it.getIntegerOrNotSet("prcntg")
            }
        } catch (e: JsonException) {
            // Parse errors are logged and swallowed, so a malformed payload still yields a
            // succeeded record rather than an exception.
            Logger.log(e)
        }
        // The constructor takes duration, rank, percentage in that order, matching the dur, rnk
        // and prcntg keys read above.
        return FingerKissSucceededMessageContentCacheData(duration, rank, percentage)
    }

}
