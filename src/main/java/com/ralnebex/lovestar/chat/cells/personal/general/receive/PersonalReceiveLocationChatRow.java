/*
 * Personal-chat received location row that keeps AbstractReceiveLocationChatRow's binding. It
 * supplies its list item type and a layout that must hold every view id the parent's getView looks
 * up.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveLocationChatRow extends AbstractReceiveLocationChatRow {
    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_LOCATION;
    }

    @Override
    protected void setValues(AdapterViewHolder holder) {
        super.setValues(holder);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_location;
    }
}
