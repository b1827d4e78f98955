/*
 * Shows a received finger-kiss message. getView inflates a fixed layout once and caches the
 * content text, vibration icon, bubble, status layout, time label and status icon in an
 * AdapterViewHolder stored as the tag. It then binds through the private setValues on every call.
 * The text is taken from the message's content TextView, after which the inherited time, portrait
 * and status helpers run in that order.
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

public final class PersonalReceiveFingerKissChatRow extends AbstractReceiveChatRow {
    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view;
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // The fixed layout is inflated with a null parent, so the root's layout attributes are
            // not turned into layout params.
            view = LayoutInflater.from(context).inflate(R.layout.chat_row_receive_fingerkiss, null);
            holder.text = (AutoLinkTextView) view.findViewById(R.id.tvPersonalChatContent);
            holder.vibrationIcon = (ImageView) view.findViewById(R.id.vibrationIcon);
            holder.setBubble(view.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) view.findViewById(R.id.messageStatusLayout);
            holder.chatMessageDetailedTime = (TextView) view.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon =
                    (ImageView) view.findViewById(R.id.chatRowStatusIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdapterViewHolder) view.getTag();
        }
        setValues(holder);
        // The popup menu tag goes on the text view, because this row has no image view.
        addPopupMenuViewTag(holder.text);
        return view;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_FINGER_KISS;
    }

    private void setValues(AdapterViewHolder holder) {
        // This copies the Editable held by the message's prepared content TextView rather than a
        // plain string, so any spans on that text come along.
        holder.text.setText(message.getContentTextView().getEditableText());
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }
}
