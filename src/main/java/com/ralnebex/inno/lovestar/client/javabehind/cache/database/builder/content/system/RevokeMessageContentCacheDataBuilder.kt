/*
 * Builds the cached form of a revoked-message system notice from a server chat message. It keeps
 * only the user id of the message's sender, the single field the record takes.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.system

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData

object RevokeMessageContentCacheDataBuilder {
    fun build(data: ServerChatMessageData): MessageRevokedSystemMessageContentCacheData {
        val userId = data.senderData.userId
        return MessageRevokedSystemMessageContentCacheData(userId)
    }
}
