/*
 * Builds revoke-message content from either a cached record or a live server message. Both
 * overloads pair the operator's user ID with a nickname that UserAgent looks up at the moment of
 * assembly, not a stored one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.RevokeMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData

object RevokeMessageContentAssembler {
    @JvmStatic
    fun assemble(cacheData: MessageRevokedSystemMessageContentCacheData): RevokeMessageContent {
        val operatorUserId = cacheData.operatorUserId
        return RevokeMessageContent(
            operatorUserId,
            userDisplayName = UserAgent.getNickname(operatorUserId),
        )
    }

    @JvmStatic
    fun assemble(data: ServerChatMessageData): RevokeMessageContent {
        // For a live message, the sender is taken as the user who revoked. The sender's ID
        // therefore supplies both the stored ID and the nickname lookup.
        val userId = data.senderData.userId
        return RevokeMessageContent(
            userId,
            userDisplayName = UserAgent.getNickname(userId),
        )
    }
}
