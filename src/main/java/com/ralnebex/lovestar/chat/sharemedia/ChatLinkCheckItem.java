/*
 * Wraps a chat link for a selectable list, adding a checked flag and a flag marking the row as a
 * time title; both start false.
 */
package com.ralnebex.lovestar.chat.sharemedia;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink;

public class ChatLinkCheckItem {
    private boolean isChecked = false;
    private ChatLink chatLinkData;
    private boolean isTimeTitle = false;

    public ChatLinkCheckItem(ChatLink chatLinkData) {
        this.chatLinkData = chatLinkData;
    }

    public ChatLink getChatLinkData() {
        return chatLinkData;
    }

    public void setIsTimeTitle(boolean isTimeTitle) {
        this.isTimeTitle = isTimeTitle;
    }

    public boolean getIsTimeTitle() {
        return isTimeTitle;
    }

    public void setChecked(boolean isCheck) {
        this.isChecked = isCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Reads the uuid from the wrapped link, so this call needs the constructor to have been given
     * a non-null link.
     */
    public String getItemUuid() {
        return chatLinkData.getUuid();
    }
}
