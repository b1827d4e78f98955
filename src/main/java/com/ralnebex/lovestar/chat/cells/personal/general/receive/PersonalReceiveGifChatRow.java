/*
 * Personal-chat received GIF row. Automatic loading follows the personal chat image setting, the
 * time label serves as the status view, and all binding is left to ReceiveGifChatRow.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveGifChatRow extends ReceiveGifChatRow {
    @Override
    protected void setValues(AdapterViewHolder holder) {
        super.setValues(holder);
    }

    /**
     * Personal chats use their own auto-load preference from ChatImages instead of any other chat
     * setting.
     */
    @Override
    protected boolean isShowImages() {
        return ChatImages.shallAutoLoadPersonalChatImages();
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_GIF;
    }

    @Override
    protected View getStatusView(AdapterViewHolder holder) {
        return holder.chatMessageDetailedTime;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_gif;
    }
}
