/*
 * Base for Hm packet replies, carrying a result code, a server timestamp and optional offline
 * pending messages; a blank uuid, whether empty or whitespace only, is stored as null.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundOfflinePendingMessagePacketData

abstract class CrAbstractSocketInboundHmPacketData(
    /** 业务结果码 */
    val resultCode: Int,
    _uuid: String,
    /** 服务器时间戳 */
    val serverTimestamp: Long,
    /** 本次返回的离线消息数据 */
    val pendingMessageData: SocketInboundOfflinePendingMessagePacketData?,
) {
    /** 本次Hm消息的唯一标识, 空白时为null */
    val uuid = if (_uuid.isBlank()) null else _uuid
}
