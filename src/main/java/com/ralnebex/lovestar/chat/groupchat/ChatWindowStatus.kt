/*
 * Lists the display states of a chat window, starting with NORMAL.
 */
package com.ralnebex.lovestar.chat.groupchat

enum class ChatWindowStatus {
    NORMAL,
    /**
     * 显示聊天窗口的状态
     */
    TEXT, FILE, IMAGE, SOUND, VIDEO, CHATTING
}
