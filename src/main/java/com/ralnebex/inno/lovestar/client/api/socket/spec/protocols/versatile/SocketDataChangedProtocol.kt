/*
 * Inbound keys for a data change notice, which gives a change type and a table timestamp cursor,
 * and the mapping of that type code to a Type.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile

object SocketDataChangedProtocol {

    object Inbound {
        /**
         * 指某个用户数据变更
         */
        const val TYPE = "tp"

        /**
         * 数据表的时间戳
         */
        const val CURSOR = "mscs"
    }

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        MY_USER_DATA_CHANGED(0),
        CHAT_ROOM_DATA_CHANGED(2),
        USER_DATA_CHANGED(4),
        ;

        companion object {
            fun from(value: Int): Type {
                var result = UNKNOWN
                for (type: Type in values()) {
                    if (type.value == value ) {
                        result = type
                        // Stops at the first match; codes with no constant, such as 1 or 3, stay
                        // UNKNOWN.
                        break
                    }
                }
                return result
            }
        }
    }
}
