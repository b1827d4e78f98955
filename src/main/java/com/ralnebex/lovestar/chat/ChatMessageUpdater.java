/*
 * Single-method callback that takes a chat message and returns a boolean result.
 */
package com.ralnebex.lovestar.chat;

public interface ChatMessageUpdater {
    boolean update(ChatMessage msg);
}
