/*
 * Personal-chat received sticker row built on AbstractReceiveStickerChatRow. It gives its list
 * item type and sticker layout. Its setValues override widens access to public but only delegates
 * to the parent.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveStickerChatRow extends AbstractReceiveStickerChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_STICKER;
    }

    @Override
    public void setValues(AdapterViewHolder holder, View view) {
        super.setValues(holder, view);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_sticker;
    }
}
