/*
 * Produces the cache record for a vibration chat message from either a server chat message or
 * in-memory vibration content. For server data, the content subtype picks the record: the two
 * request kinds go to builders that parse text and copy the expiry time, while agree and decline
 * replies are shared values. For in-memory content, only the two request kinds carry their
 * processed flag, text and expiry into the cache. Every other kind maps to the null vibration
 * record.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.vibrate

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AgreedToGetOnlineMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AgreedToWakeUpMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.DeclinedToGetOnlineMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.DeclinedToWakeUpMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.GetOnlineRequestMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.NullVibrationMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VibrationMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.WakeUpRequestMessageContentCacheData

import kotlin.jvm.JvmStatic

object VibrationMessageContentCacheDataBuilder {
    /**
     * Only this overload is static for Java; the content overload is reached through INSTANCE.
     */
    @JvmStatic
    fun build(data: ServerChatMessageData): VibrationMessageContentCacheData {
        // The subtype code is converted once, and unmatched results fall to the null record in the
        // else branch.
        val type = VibrationMessageContent.Type.from(data.contentSubType)
        return when (type) {
            VibrationMessageContent.Type.GET_ONLINE_REQUEST -> {
                GetOnlineRequestMessageContentCacheDataBuilder.build(data)
            }
            VibrationMessageContent.Type.AGREED_TO_GET_ONLINE -> {
                AgreedToGetOnlineMessageContentCacheData
            }
            VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE -> {
                DeclinedToGetOnlineMessageContentCacheData
            }
            VibrationMessageContent.Type.WAKE_UP_REQUEST -> {
                WakeupRequestMessageContentCacheDataBuilder.build(data)
            }
            VibrationMessageContent.Type.AGREED_TO_WAKE_UP -> {
                AgreedToWakeUpMessageContentCacheData
            }
            VibrationMessageContent.Type.DECLINED_TO_WAKE_UP -> {
                DeclinedToWakeUpMessageContentCacheData
            }
            else -> {
                // Other subtypes fall back to the null content
                NullVibrationMessageContentCacheData
            }
        }
    }

    /**
     * Dispatches on the content's own vibrationMessageType, not its runtime class. It requires the
     * two to agree, or the casts below throw ClassCastException.
     */
    fun build(content: VibrationMessageContent): VibrationMessageContentCacheData {
        return when (content.vibrationMessageType) {
            // The cast makes the call resolve to the private overload for that class. Without it,
            // the call would resolve back to this public overload and recurse forever.
            VibrationMessageContent.Type.GET_ONLINE_REQUEST -> build(content as GetOnlineRequestMessageContent)
            VibrationMessageContent.Type.WAKE_UP_REQUEST -> build(content as WakeUpRequestMessageContent)
            else -> {
                // Only request contents carry cached state
                NullVibrationMessageContentCacheData
            }
        }
    }

    /**
     * Unlike the server path, this copies the content's isProcessed flag and text, so a request
     * already handled stays handled when cached again.
     */
    private fun build(content: GetOnlineRequestMessageContent): GetOnlineRequestMessageContentCacheData {
        return GetOnlineRequestMessageContentCacheData(
            content.isProcessed,
            content.text,
            content.expiryTime
        )
    }

    /**
     * Same field mapping as the get-online overload, applied to wake-up requests.
     */
    private fun build(content: WakeUpRequestMessageContent): WakeUpRequestMessageContentCacheData {
        return WakeUpRequestMessageContentCacheData(
            content.isProcessed,
            content.text,
            content.expiryTime
        )
    }
}
