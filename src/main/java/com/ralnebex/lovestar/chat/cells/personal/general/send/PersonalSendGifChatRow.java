/*
 * Personal-chat variant of the sending GIF row. It fixes the row type and layout and implements
 * the SendGifChatRow hooks: it hands the message to SendFileMessage for sending and marks it
 * failed through PrivateChatFacade, keyed by the message's user id and UUID.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.image.SendFileMessage;

/**
 * Sending gif chat row.
 */
public final class PersonalSendGifChatRow extends SendGifChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_GIF;
    }

    @Override
    protected void sendImage() {
        SendFileMessage.get().checkSend(message);
    }

    @Override
    protected void storeFailedMessage() {
        PrivateChatFacade.INSTANCE.setMessageSendFailedIfStillSending(message.getUserId(), message.getUuid());
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_send_gif;
    }
}
