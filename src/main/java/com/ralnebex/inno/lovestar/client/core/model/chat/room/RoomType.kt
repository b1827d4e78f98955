/*
 * Maps integer room type codes to enum constants; private chat (1) is the only known type.
 */
package com.ralnebex.inno.lovestar.client.core.model.chat.room

/**
 * 聊天室类型
 */
enum class RoomType(val value: Int) {
    UNKNOWN(-1),
    /**
     * 私聊
     */
    PRIVATE_CHAT(1);

    companion object {

        /**
         * Static for Java callers; any other code, for example 0, returns UNKNOWN.
         */
        @JvmStatic
        fun from(value: Int): RoomType {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
