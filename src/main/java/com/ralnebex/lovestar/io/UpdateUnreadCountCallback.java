package com.ralnebex.lovestar.io;

/**
 * Told the total unread message count each time IOController recounts it.
 */
public interface UpdateUnreadCountCallback {
    void onUpdateUnreadCount(int unreadCount);
}
