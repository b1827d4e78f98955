/*
 * Builds the cached record for a self-destruct-enabled notice by copying the message's reference
 * self-destruct time into it. No other field of the message is read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.system

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeEnabledMessageContentCacheData

object SelfDestructModeEnabledMessageContentCacheDataBuilder {
    fun build(data: ServerChatMessageData): SelfDestructModeEnabledMessageContentCacheData {
        return SelfDestructModeEnabledMessageContentCacheData(
                data.referenceSelfDestructTime
        )
    }
}
