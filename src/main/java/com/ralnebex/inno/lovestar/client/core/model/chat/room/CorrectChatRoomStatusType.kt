/*
 * Maps integer room status codes to enum constants, currently only the self-destruct state.
 */
package com.ralnebex.inno.lovestar.client.core.model.chat.room

enum class CorrectChatRoomStatusType(private val value: Int) {
    UNKNOWN(-1),
    /**
     * 阅后即焚状态
     */
    MESSAGE_SELF_DESTRUCT(0);

    companion object {
        /**
         * Any code other than 0 resolves to UNKNOWN.
         */
        fun from(value: Int): CorrectChatRoomStatusType {
            for (type in values()) {
                if (type.value == value)
                    return type
            }
            return UNKNOWN
        }
    }
}
