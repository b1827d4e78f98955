/*
 * Maps integer socket authentication result codes to named outcomes.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type;

public enum SocketAuthErrorType {
    UNKNOWN(-1),
    SUCCESS_BUT_SEQUENCE_ID_INVALID(0),
    FAIL(1),
    SERVER_EXCEPTION(2),
    TOKEN_EXPIRED(3),

    UNKNOWN_ERROR(100),
    ;

    private final int value;

    SocketAuthErrorType(int value) {
        this.value = value;
    }

    /**
     * Scans all constants and returns the matching one, or UNKNOWN if none matches: from(3) gives
     * TOKEN_EXPIRED, and from(7) gives UNKNOWN.
     */
    public static SocketAuthErrorType from(int value) {
        SocketAuthErrorType result = UNKNOWN;
        for (SocketAuthErrorType e : values()) {
            if (e.getValue() == value) {
                result = e;
            }
        }
        return result;
    }

    private int getValue() {
        return value;
    }
}
