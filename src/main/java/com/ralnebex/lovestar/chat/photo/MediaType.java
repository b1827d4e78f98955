/*
 * Pairs each media kind with an integer code: from() scans the constants for a matching code and
 * returns IMAGE when none matches, while toString() prints the code itself.
 */
package com.ralnebex.lovestar.chat.photo;

public enum MediaType {

    IMAGE(0),
    VIDEO(1),
    ALL_IMAGE(2),
    GIF(3);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public static MediaType from(int value) {
        for (MediaType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return MediaType.IMAGE;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public int getValue() {
        return value;
    }
}
