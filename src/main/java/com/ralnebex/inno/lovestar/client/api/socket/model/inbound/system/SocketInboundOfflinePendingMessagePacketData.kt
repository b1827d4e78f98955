/*
 * Wraps the list of offline pending messages as raw JSON objects.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

import com.ralnebex.inno.client.common.json.JsonObject

class SocketInboundOfflinePendingMessagePacketData(
    /** 用户离线消息集合 */
    val pendingMessage: List<JsonObject>,
)
