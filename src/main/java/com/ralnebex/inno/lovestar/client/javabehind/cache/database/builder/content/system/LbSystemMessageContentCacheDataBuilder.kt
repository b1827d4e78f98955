/*
 * Turns a server chat message into the cache record for a system message, chosen by the message's
 * content subtype. The self-destruct-enabled and revoke subtypes carry data, so they go to their
 * own builders. Screenshot-taken and self-destruct-disabled are returned as shared values with no
 * per-message fields. Any other subtype gets the null system content.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.NullSystemMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.ScreenshotTakenMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeDisabledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SystemMessageContentCacheData

import kotlin.jvm.JvmStatic

object LbSystemMessageContentCacheDataBuilder {
    /**
     * Lets Java callers reach build as a static method on the class instead of through INSTANCE.
     */
    @JvmStatic
    fun build(data: ServerChatMessageData): SystemMessageContentCacheData {
        // The raw subtype is converted once here, and the when below matches the result against
        // the known Type entries.
        val type = SystemMessageContent.Type.from(data.contentSubType)
        return when (type) {
            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE -> {
                // This value is returned as is, with nothing taken from data, so every screenshot
                // notice shares one cache value.
                ScreenshotTakenMessageContentCacheData
            }
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED -> {
                // Needs data, because the record stores the message's reference self-destruct
                // time.
                SelfDestructModeEnabledMessageContentCacheDataBuilder.build(data)
            }
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED -> {
                SelfDestructModeDisabledMessageContentCacheData
            }
            SystemMessageContent.Type.REVOKE_MESSAGE -> {
                // Needs data, because the record stores the sender's user id.
                RevokeMessageContentCacheDataBuilder.build(data)
            }
            else -> {
                // Other subtypes fall back to the null content
                NullSystemMessageContentCacheData
            }
        }
    }
}
