/*
 * Defines the disconnect protocol name, its payload keys and the reason codes.
 */
package com.ralnebex.inno.common.libs.api.socket

object SocketDisconnectProtocol {
    const val NAME = "D" // Disconnect Protocol

    /**
     * Each key and each reason value here equals its counterpart in DisconnectProtocol, so both
     * files must change together.
     */
    object Field {
        const val SENDER_USER_ID = "msuid"
        const val DEVICE_NAME = "devn"
        const val REASON = "m"
        const val ROOM_TYPE = "rmtp"
        const val TIMESTAMP = "time"
    }

    /**
     * 长连接断开的原因
     */
    object Reason {
        // 无效的客户端版本号
        const val INVALID_CLIENT_VERSION = 6
        // 超过长连接数量限制
        const val OVER_CONNECTIONS = 4
        // 无效的sender user id
        const val INVALID_SENDER_USER_ID = 8
        
        // 重复长连接，相同的senderUserId
        const val DUPLICATED_CONNECTIONS = 9
    }
}
