/*
 * Builds the row for a sent vibration message, inflating the layout or reusing a recycled one
 * through a holder stored as the view's tag. setValues shows the message text, picks an icon from
 * the vibration type, aligns short text differently from long text, registers the popup menu
 * target and updates the send status. The icon is only changed when the content is a vibration
 * content.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractVibrationMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

public final class PersonalSendVibrationChatRow extends SendChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_personal_send_vibration, null);
            holder.text = (AutoLinkTextView) convertView.findViewById(R.id.messageText);
            holder.vibrationIcon = (ImageView) convertView.findViewById(R.id.vibrationIcon);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.sendFailedIcon);
            convertView.setTag(holder);
        } else {
            // A recycled view already holds its cached views, so only its content is refreshed
            // below.
            holder = (AdapterViewHolder) convertView.getTag();
        }

        setValues(holder);
        addPopupMenuViewTag(holder.text);
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_VIBRATION;
    }

    private void setValues(AdapterViewHolder holder) {
        holder.text.setText(message.getContentTextView().getEditableText());
        setVibrationIconType(holder);
        // Text longer than four characters is aligned to the start and shorter text is centred;
        // for example, a two-character text is centred, while an eight-character one is
        // start-aligned.
        if (holder.text.getText().length() > 4) {
            holder.text.setGravity(Gravity.START);
        } else {
            holder.text.setGravity(Gravity.CENTER);
        }
        addPopupMenuViewTag(holder.text);
        updateStatus(holder);
    }

    private void setVibrationIconType(AdapterViewHolder holder) {
        // For other content types the icon is left unchanged, so a recycled view keeps the icon it
        // already has.
        if (message.getMessageContent() instanceof AbstractVibrationMessageContent) {
            // Converts the message's vibration type value into the enum through the Kotlin
            // companion's from method.
            VibrationMessageContent.Type type = VibrationMessageContent.Type.Companion.from(
                    message.getVibrationMessageType().getValue());
            switch (type) {
                case DECLINED_TO_GET_ONLINE:
                case GET_ONLINE_REQUEST:
                case AGREED_TO_GET_ONLINE:
                    // The three get-online types use the wake_up drawable.
                    holder.vibrationIcon.setImageResource(R.drawable.wake_up);
                    break;
                case AGREED_TO_WAKE_UP:
                case WAKE_UP_REQUEST:
                case DECLINED_TO_WAKE_UP:
                    // The three wake-up types and any other value use the send-vibration drawable.
                    holder.vibrationIcon.setImageResource(R.drawable.ic_send_vibration);
                    break;
                default:
                    holder.vibrationIcon.setImageResource(R.drawable.ic_send_vibration);
                    break;
            }
        }
    }
}
