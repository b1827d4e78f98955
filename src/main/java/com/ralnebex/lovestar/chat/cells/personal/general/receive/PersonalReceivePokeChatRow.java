/*
 * Personal-chat received poke row that delegates all binding to ReceivePokeChatRow and supplies
 * only its list item type and personal poke layout.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceivePokeChatRow extends ReceivePokeChatRow {
    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_POKE;
    }

    @Override
    protected void setValues(AdapterViewHolder holder) {
        super.setValues(holder);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_poke;
    }
}
