/*
 * Shows a received love letter. getView builds or recycles a holder for a fixed layout, including
 * the letter-reader icon, and binds the message on every call. The bubble always shows the
 * love_letter_receive string, not any content from the message. The reader icon stays visible
 * until the message is marked listened. The inherited time, portrait and status helpers then run
 * in that order.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

/**
 * 情书接收聊天对话框
 */
public final class PersonalReceiveLoveLetterChatRow extends AbstractReceiveChatRow {
    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view;
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // The fixed layout is inflated with a null parent, so the root's layout attributes are
            // not turned into layout params.
            view = LayoutInflater.from(context).inflate(R.layout.chat_row_receive_love_letter, null);
            holder.text = (AutoLinkTextView) view.findViewById(R.id.tvPersonalChatContent);
            holder.vibrationIcon = (ImageView) view.findViewById(R.id.vibrationIcon);
            holder.setBubble(view.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) view.findViewById(R.id.messageStatusLayout);
            holder.chatMessageDetailedTime = (TextView) view.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon =
                    (ImageView) view.findViewById(R.id.chatRowStatusIcon);
            holder.ivLetterReader = (ImageView) view.findViewById(R.id.iv_letter_reader);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdapterViewHolder) view.getTag();
        }
        setValues(holder);
        // The popup menu tag goes on the text view of the bubble.
        addPopupMenuViewTag(holder.text);
        return view;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_RECEIVE_LOVE_LETTER;
    }

    private void setValues(AdapterViewHolder holder) {
        // This sets a string resource, so every love letter shows the same text whatever the
        // message holds.
        holder.text.setText(R.string.love_letter_receive);
        // INVISIBLE keeps the icon's space in the layout, so the bubble does not shift once the
        // message becomes listened.
        holder.ivLetterReader.setVisibility(getMessage().isListened() ? View.INVISIBLE : View.VISIBLE);

        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }
}
