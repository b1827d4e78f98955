/*
 * Revokes private chat messages. process passes the inherited roomId and revoke data set unchanged
 * to ChatAgent.revokeMessages; the processor keeps no other state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.revoke

import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData

/**
 * 哈喽系统撤回单聊消息数据包内数据处理器.
 *
 */
class HmRevokePrivateChatMessageDataProcessor(
        roomId: Long,
        dataSet: Set<HmRevokeMessageData>
) : AbstractHmRevokeChatMessageDataProcessor(roomId, dataSet) {

    override fun process() {
        // 哈喽撤回消息业务处理
        ChatAgent.revokeMessages(roomId, dataSet)
    }
}
