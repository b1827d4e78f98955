package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game

/**
 * 发起游戏匹配请求对象.
 * @property senderUid - 发送方uid
 * @property receiverUid - 接收方uid
 * @property uuid - 用户会话ID
 * @property gameId - 游戏id
 * @property messageData - 游戏邀请卡片数据
 *
 */
class SocketOutboundGameRequestPacketData @JvmOverloads constructor(
    val senderUid: Long,
    val receiverUid: Long, val uuid: String, val gameId: String,
    val messageData: MessageData? = null
) {

    /**
     * 发起游戏匹配请求的 card数据结构.
     */
    class MessageData(
        val uuid: String,
        val cursor: Long
    )
}
