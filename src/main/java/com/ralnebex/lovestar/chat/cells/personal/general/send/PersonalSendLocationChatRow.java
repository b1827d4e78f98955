/*
 * Personal-chat variant of the sending location row that supplies only its row type and layout
 * resource. All binding comes from AbstractSendLocationChatRow.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

/**
 * Sends location chat row.
 */
public final class PersonalSendLocationChatRow extends AbstractSendLocationChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_LOCATION;
    }

    @Override
    protected int getConvertView() {
        return R.layout.chat_row_personal_send_location;
    }
}
