package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.revoke

import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData

/**
 * 哈喽系统撤回聊天消息数据包内数据处理器.
 *
 */
abstract class AbstractHmRevokeChatMessageDataProcessor(
        val roomId: Long,
        val dataSet: Set<HmRevokeMessageData>
) {

    /**
     * 哈喽撤回消息业务处理.
     */
    abstract fun process()
}
