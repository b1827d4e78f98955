/*
 * Maps integer socket error codes to named error types, with UNKNOWN for any code not listed.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

enum class ServerSocketErrorType(private val value: Int) {

    UNKNOWN(-1),
    CURRENT_USER_BE_BANNED(3),
    SERVER_OVERLOAD(4),
    VERSION_ERROR(6),
    NOT_USER_ID(8),
    REPEAT_LOGIN(9),
    DISCONNECT_BY_OTHER(10),
    ACCOUNT_REMOVED(15),
    ;

    companion object {
        @JvmStatic
        fun from(value: Int): ServerSocketErrorType {
            var type = UNKNOWN
            // Loops over every constant without breaking; the codes are distinct, so 9 yields
            // REPEAT_LOGIN and 5 yields UNKNOWN.
            for (errorType: ServerSocketErrorType in values()) {
                if (errorType.value == value) {
                    type = errorType
                }
            }
            return type
        }
    }
}
