/*
 * Chat room kinds with integer codes, where group chat is 0 and private chat 1.
 */
package com.ralnebex.inno.client.common.base.model

enum class RoomType(val value: Int) {
    UNKNOWN(-1),
    GROUP_CHAT(0),
    PRIVATE_CHAT(1);

    companion object {
        @JvmStatic
        fun from(value: Int): RoomType {
            // Returns the first constant whose code matches, otherwise UNKNOWN, so 2 gives
            // UNKNOWN.
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
