/*
 * Listener for the chat-setting actions ChatSettingManager broadcasts: deleting chat info and
 * leaving a group.
 */
package com.ralnebex.lovestar.chat;

public interface ChatSettingCallBack {
    void deleteChatInfo();
    void exitGroup();
}
