/*
 * Maps the integer codes -1, 0 and 1 to the constants UNKNOWN, PULL and PUSH and back again, with
 * UNKNOWN as the fallback for any other code.
 */
package com.ralnebex.lovestar.message;

/**
 * 群聊消息收取模式
 */
public enum GroupChatGiveMessageMode {
    UNKNOWN(-1),
    PULL(0),
    PUSH(1)
    ;

    private final int value;

    GroupChatGiveMessageMode(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(); an unmatched code such as 7 keeps the initial UNKNOWN, and -1
     * also gives UNKNOWN.
     */
    public static GroupChatGiveMessageMode from(int value) {
        GroupChatGiveMessageMode result = UNKNOWN;
        for (GroupChatGiveMessageMode item : values()) {
            if (item.getValue() == value) {
                result = item;
                break;
            }
        }
        return result;
    }

    public int getValue() {
        return value;
    }

    /**
     * Prints the numeric code, for example "1" for PUSH, rather than the constant name.
     */
    @Override
    public String toString() {
        return Integer.toString(getValue());
    }
}
