/*
 * Holds one shared chat file with a caller-chosen type, a checked flag for selection and a title
 * count; every value is set through the constructor or a setter and read back unchanged.
 */
package com.ralnebex.lovestar.chat.sharemedia;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;

public class ChatFileItem {
    private int type;
    private int count;
    private boolean isChecked;
    private ChatFile chatFile;

    public ChatFileItem(ChatFile chatFileData, int type) {
        this.chatFile = chatFileData;
        this.type = type;
    }

    public ChatFile getChatFile() {
        return chatFile;
    }
    public int getType() {
        return type;
    }

    public void setChecked(boolean isCheckItem) {
        this.isChecked = isCheckItem;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setTitleCount(int count) {
        this.count = count;
    }

    public int getTitleCount() {
        return count;
    }
}
