/*
 * Holds one cached self-destruct system-message cursor for a room, pairing the inherited cursor
 * with a record type decoded from a stored integer.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.destruct

import com.ralnebex.inno.client.common.base.model.CursorContainerImpl

class MessageSelfDestructSystemMessageCursorCacheData(
    public val roomId: Long,
    cursor: Long,
    public val recordType: RecordType
) : CursorContainerImpl(cursor) {

    public enum class RecordType(private val value: Int) {
        UNKNOWN(-1),
        START(0),
        END(1),
        SCREENSHOT_TAKEN(2)
        ;

        public fun getValue(): Int {
            return value
        }

        public companion object {

            /**
             * Scans every constant in declaration order and returns the first whose integer
             * matches; any other value, such as 5 or -1, yields UNKNOWN.
             */
            public fun from(value: Int): RecordType {
                for (type in values()) {
                    if (value == type.getValue()) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }
}
