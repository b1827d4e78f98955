/*
 * Renders a sent finger-kiss message. getView inflates or reuses the row, storing its holder in
 * the view tag, and setValues copies the text and updates the send status.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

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

public final class PersonalSendFingerKissChatRow extends SendChatRow {


    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            // Inflated with no parent, so the root layout's layout_* attributes are not applied
            // relative to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_send_finger_kiss, null);
            adapterViewHolder.text = (AutoLinkTextView) convertView.findViewById(R.id.messageText);
            adapterViewHolder.vibrationIcon = (ImageView) convertView.findViewById(R.id.vibrationIcon);
            adapterViewHolder.setBubble( convertView.findViewById(R.id.chatRowBubble));
            adapterViewHolder.messageStatusLayout =
                (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            adapterViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            adapterViewHolder.chatMessageDetailedTime =
                (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            convertView.setTag(adapterViewHolder);
        }else{
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(adapterViewHolder);
        // The message text view serves as the popup menu anchor.
        addPopupMenuViewTag(adapterViewHolder.text);
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_FINGER_KISS;
    }

    private void setValues(AdapterViewHolder adapterViewHolder) {

        // The text comes from the editable text of the message's content TextView, so
        // getContentTextView must not return null here.
        adapterViewHolder.text.setText(message.getContentTextView().getEditableText());

        addPopupMenuViewTag(adapterViewHolder.text);
        // The status icon and layout are refreshed after the text is set.
        updateStatus(adapterViewHolder);
    }
}
