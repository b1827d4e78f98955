/*
 * Personal-chat variant of the received voice row. It keeps the parent's value binding and
 * supplies its own layout and list item type. After the parent's background step, it replaces the
 * audio display background with one of two skin drawables.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.skin.SkinManager;

public final class PersonalReceiveAudioChatRow extends ReceiveAudioChatRow {
    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_SOUND;
    }

    @Override
    public void setBackground(AdapterViewHolder holder) {
        super.setBackground(holder);
        // Rows whose holder has no audio display view keep only the parent's background.
        if (holder.audioDisplayView != null) {
            // When the message comes from the same talker as the one before, the row gets the
            // "order" drawable and the no-header seekbar top offset. Otherwise it gets the normal
            // drawable and offset. Each dimension is truncated to int.
            if (message.isSameTalker()) {
                holder.audioDisplayView.setBackgroundDrawable(
                        SkinManager.get().getChatMessageManOrderBgFrom(), (int) context.getResources().getDimension(
                                R.dimen.chat_item_sound_from_message_no_header_seekbar_top), false);
            } else {
                holder.audioDisplayView.setBackgroundDrawable(
                        SkinManager.get().getChatMessageManBgFrom(), (int) context.getResources().getDimension(
                                R.dimen.chat_item_sound_message_seekbar_top), false);
            }
        }
    }

    @Override
    protected void setValues(AdapterViewHolder holder) {
        super.setValues(holder);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_receive_audio;
    }
}
