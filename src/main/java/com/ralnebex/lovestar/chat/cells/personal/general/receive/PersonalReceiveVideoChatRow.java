/*
 * Received personal video row that reuses ReceiveVideoChatRow and only supplies its own list item
 * type and layout resource.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveVideoChatRow extends ReceiveVideoChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_VIDEO;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_video;
    }

}
