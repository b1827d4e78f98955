/*
 * Defines the socket status switch protocol, which has a name, an operation type key and result
 * codes. The OperationType enum maps between integer codes and states. Its from overloads turn an
 * integer or a numeric string into a state, and any unmatched input becomes UNKNOWN.
 */
package com.ralnebex.inno.common.libs.api.socket

/**
 * 当前Socket状态变化
 */
object SocketSwitchStatusProtocol {
    const val NAME = "SS"

    object Field {
        const val OPERATION_TYPE = "tp"
    }

    object Result {
        // 成功
        const val SUCCESS = 0
        const val ERROR = 1
    }

    /**
     * The codes run from -2 to 1, and UNKNOWN (-2) doubles as the fallback for unmatched input.
     */
    enum class OperationType(val value: Int) {
        UNKNOWN(-2),
        TO_OFFLINE(-1),
        TO_BACKGROUND(0),
        TO_ONLINE(1);

        companion object {
            /**
             * value 所对应的枚举类型, 无匹配时返回 UNKNOWN.
             *
             * @param value 枚举类型值
             */
            fun from(value: Int): OperationType = try {
                // first throws NoSuchElementException when no entry matches. For example, 5
                // matches no entry, and the catch turns that into UNKNOWN.
                OperationType.values().first { it.value == value }
            } catch (e: NoSuchElementException) {
                UNKNOWN
            }

            fun from(value: String): OperationType {
                // For "abc", toIntOrNull gives null and the elvis returns UNKNOWN without a
                // lookup; "0" parses to 0 and maps to TO_BACKGROUND.
                return from(value.toIntOrNull() ?: return UNKNOWN)
            }
        }

        /**
         * Prints the numeric code rather than the entry name, so TO_OFFLINE prints as "-1".
         */
        override fun toString(): String {
            return value.toString()
        }
    }
}
