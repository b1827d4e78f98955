/*
 * Personal-chat variant of the sending sticker row that supplies only its row type and layout
 * resource. Binding comes from SendStickerChatRow.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

/**
 * Sending sticker chat row.
 */
public final class PersonalSendStickerChatRow extends SendStickerChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.TO_STICKER;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_send_sticker;
    }
}
