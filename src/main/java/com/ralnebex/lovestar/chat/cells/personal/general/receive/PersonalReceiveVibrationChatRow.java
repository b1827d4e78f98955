/*
 * Builds the row for a received personal vibration message, reusing the holder kept in the view's
 * tag when the list recycles a view. setValues fills the text from the message's content view and
 * picks the vibration icon. It then shows the time, head portrait and status through the inherited
 * helpers.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractVibrationMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceiveVibrationChatRow extends AbstractReceiveChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (null == convertView) {
            holder = new AdapterViewHolder();
            // Inflating with a null parent means the layout_ attributes of the layout root are not
            // turned into layout params here.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_personal_receive_vibration, null);
            holder.text = convertView.findViewById(R.id.tvPersonalChatContent);
            holder.vibrationIcon = convertView.findViewById(R.id.vibrationIcon);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon = convertView.findViewById(
                    R.id.chatRowStatusIcon);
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
        return ChatListItem.Type.PERSONAL_RECEIVE_VIBRATION;
    }

    private void setValues(AdapterViewHolder holder) {
        holder.text.setText(message.getContentTextView().getEditableText());
        setVibrationIconType(holder);
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    private void setVibrationIconType(AdapterViewHolder holder) {
        // The icon changes only for vibration content; any other content leaves the icon of a
        // recycled view as it was.
        if (message.getMessageContent() instanceof AbstractVibrationMessageContent) {
            // The raw type value is mapped back to a VibrationMessageContent.Type through the
            // companion's from method.
            VibrationMessageContent.Type vibrationType = VibrationMessageContent.Type
                    .Companion.from(message.getVibrationMessageType().getValue());
            // Wake-up requests and their agree or decline replies use ic_send_vibration, the three
            // get-online types use wake_up, and any other type falls back to ic_send_vibration.
            switch (vibrationType) {
                case AGREED_TO_WAKE_UP:
                case WAKE_UP_REQUEST:
                case DECLINED_TO_WAKE_UP:
                    holder.vibrationIcon.setImageResource(R.drawable.ic_send_vibration);
                    break;
                case AGREED_TO_GET_ONLINE:
                case GET_ONLINE_REQUEST:
                case DECLINED_TO_GET_ONLINE:
                    holder.vibrationIcon.setImageResource(R.drawable.wake_up);
                    break;
                default:
                    holder.vibrationIcon.setImageResource(R.drawable.ic_send_vibration);
            }
        }
    }

}
