/*
 * Row for a sent generic file in private chat. It supplies the layout and list type, sends through
 * SendFileMessage, and marks failures through PrivateChatFacade.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.image.SendFileMessage;

/**
 * 文件类型布局
 */
public final class PersonalSendFileChatRow extends SendFileChatRow {

    /**
     * Marks the message failed for this user only if it is still in the sending state, leaving
     * finished messages unchanged.
     */
    @Override
    protected void storeFailedMessage() {
        PrivateChatFacade.INSTANCE.setMessageSendFailedIfStillSending(message.getUserId(), message.getUuid());
    }

    /**
     * Sending is delegated to SendFileMessage.checkSend with the current message.
     */
    @Override
    protected void sendMessage() {
        SendFileMessage.get().checkSend(message);
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_FILE;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_send_file;
    }
}
