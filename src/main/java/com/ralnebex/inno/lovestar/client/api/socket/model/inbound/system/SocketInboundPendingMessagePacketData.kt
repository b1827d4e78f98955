/*
 * Carries raw JSON pending messages together with the receiving user id and a device uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

import com.ralnebex.inno.client.common.json.JsonObject

class SocketInboundPendingMessagePacketData(
    /** pending数据所属的接收者的UserId */
    val userId: Long,
    val deviceUuid: String,
    /** Pending消息集合 */
    val pendingMessage: List<JsonObject>,
)
