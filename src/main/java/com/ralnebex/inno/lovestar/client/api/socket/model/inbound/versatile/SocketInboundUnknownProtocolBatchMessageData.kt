package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.client.common.json.JsonObject

/**
 * Batch messages of an unknown protocol
 */
class SocketInboundUnknownProtocolBatchMessageData(
    /** The protocol shared by all messages of [messageList] */
    val protocol: String,
    /** Batch message list of [protocol] */
    val messageList: List<JsonObject>,
)
