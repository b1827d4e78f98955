/*
 * Personal-chat received image row built on AbstractReceiveImageChatRow. It adds only the personal
 * auto-load rule for images, the time label as status view, its list item type and its layout
 * resource.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveImageChatRow extends AbstractReceiveImageChatRow {
    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_IMAGE;
    }

    /**
     * The decision to load images automatically is delegated to
     * ChatImages.shallAutoLoadPersonalChatImages().
     */
    @Override
    protected boolean isShowImages() {
        return ChatImages.shallAutoLoadPersonalChatImages();
    }

    @Override
    protected void setValues(AdapterViewHolder holder) {
        super.setValues(holder);
    }

    @Override
    protected View getStatusView(AdapterViewHolder holder) {
        return holder.chatMessageDetailedTime; // 状态中有很多View，例如：选择状态、已读人数、时间显示。
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_image;
    }
}
