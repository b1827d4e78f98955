/*
 * Supplies the key names for reading an inbound batch of protocol messages; only Inbound keys are
 * defined.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

/**
 * 批量请求协议。
 */
object SocketBatchMessageProtocol {

    const val NAME = "BM"

    object Inbound {
        /** 协议表。 */
        const val PROTOCOL = "p"

        /** 批量消息数组。 */
        const val BATCH_MESSAGE_ARRAY = "bms"

        /** 协议广播类型，0 或者没有代表只对当前客户端，1 代表对所有客户端。 */
        const val ROOM_TYPE = "rmtp"
    }

}
