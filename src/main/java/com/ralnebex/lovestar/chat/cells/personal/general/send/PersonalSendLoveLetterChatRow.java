/*
 * Shows a sent love letter in a personal chat as a fixed text bubble. getView inflates or reuses
 * the layout with its views cached in the holder tag. setValues then sets the fixed string, the
 * reader indicator and the delivery status.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalSendLoveLetterChatRow extends SendChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // Only a fresh row inflates the layout; a recycled one takes its holder back from the tag.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_send_love_letter, null);
            holder.text = convertView.findViewById(R.id.messageText);
            holder.vibrationIcon = convertView.findViewById(R.id.vibrationIcon);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.ivLetterReader = convertView.findViewById(R.id.iv_letter_reader);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.text);

        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_LOVE_LETTER;
    }

    private void setValues(AdapterViewHolder holder) {
        holder.text.setText(R.string.love_letter_send);
        addPopupMenuViewTag(holder.text);
        // INVISIBLE rather than GONE keeps the indicator's space once the letter has been listened
        // to, so the bubble's layout does not shift. Unlistened letters show the indicator.
        holder.ivLetterReader.setVisibility(getMessage().isListened() ? View.INVISIBLE : View.VISIBLE);
        updateStatus(holder);
    }
}
