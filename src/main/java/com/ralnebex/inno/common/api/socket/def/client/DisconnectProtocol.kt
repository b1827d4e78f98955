/*
 * Defines the disconnect protocol name, the keys of its payload and the numeric reason codes
 * carried under the REASON key.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object DisconnectProtocol {
    public const val NAME: String = "D" // Disconnect Protocol

    /**
     * These key strings match SocketDisconnectProtocol.Field one for one, so a change here should
     * be mirrored there.
     */
    public object Field {
        public const val SENDER_USER_ID: String = "msuid"
        public const val DEVICE_NAME: String = "devn"
        public const val REASON: String = "m"
        public const val ROOM_TYPE: String = "rmtp"
        public const val TIMESTAMP: String = "time"
    }

    /**
     * 长连接断开的原因
     */
    public object Reason {
        // 无效的客户端版本号
        public const val INVALID_CLIENT_VERSION: Int = 6
        // 超过长连接数量限制
        public const val OVER_CONNECTIONS: Int = 4
        // 无效的sender user id
        public const val INVALID_SENDER_USER_ID: Int = 8
        
        // 重复长连接，相同的senderUserId
        public const val DUPLICATED_CONNECTIONS: Int = 9
    }
}
