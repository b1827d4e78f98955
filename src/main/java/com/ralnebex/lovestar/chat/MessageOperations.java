package com.ralnebex.lovestar.chat;

/**
 * Describe the operations performed to messages by user.
 */
public enum MessageOperations {
    /**
     * Only two values; switches over this enum should handle both.
     */
    MORE_MESSAGES, DEFAULT
}
