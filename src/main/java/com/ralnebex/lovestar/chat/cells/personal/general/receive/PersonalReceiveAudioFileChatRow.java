/*
 * Personal-chat received audio-file row that reuses ReceiveAudioFileChatRow unchanged, giving only
 * its list item type and its own layout resource.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveAudioFileChatRow extends ReceiveAudioFileChatRow {
    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_AUDIO_FILE;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_audio_file;
    }
}
