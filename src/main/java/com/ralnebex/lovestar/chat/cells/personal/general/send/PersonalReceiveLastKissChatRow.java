/*
 * Renders the received finger-kiss summary row. It shows the kiss duration in a localized sentence
 * and, when available, a line with either the percentage of couples beaten today or a rank.
 * getView inflates or reuses the row with a tagged holder, and setValues fills it. The bubble
 * serves as the popup menu anchor.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.AbstractReceiveChatRow;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

public final class PersonalReceiveLastKissChatRow extends AbstractReceiveChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            // Inflated with no parent, so the root layout's layout_* attributes are not applied
            // relative to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_receive_last_kiss, null);
            adapterViewHolder.text = (AutoLinkTextView) convertView.findViewById(R.id.tvPersonalChatContent);
            adapterViewHolder.vibrationIcon = (ImageView) convertView.findViewById(R.id.kissIcon);
            adapterViewHolder.setBubble(
                    convertView.findViewById(R.id.chatRowBubble));
            adapterViewHolder.chatMessageDetailedTime =
                    (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.tvDataOrder = (TextView) convertView.findViewById(R.id.tvDataOrder);
            adapterViewHolder.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(adapterViewHolder);
        addPopupMenuViewTag(adapterViewHolder.getBubble());

        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_FINGER_KISS_LAST;
    }

    private void setValues(AdapterViewHolder adapterViewHolder) {
        // The duration is formatted by TimeFormatUtil and then inserted into the localized
        // template.
        String kissDurationStr = String.format(context.getString(R.string.finger_kiss_continue_time),
                TimeFormatUtil.timeFormatForTalkAudio(message.getKissDuration()));
        adapterViewHolder.text.setText(kissDurationStr);
        // The ranking line is made visible first, so a recycled row that hid it shows it again
        // when there is data.
        adapterViewHolder.tvDataOrder.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(adapterViewHolder.tvDataOrder, View.VISIBLE);
        // A percentage wins over a rank. A value of 85 gives "打败了今天85%的情侣", meaning 85% of couples
        // beaten today. Failing that, a rank above 0 is formatted into kiss_message_rank, and if
        // neither is positive the line is removed.
        if (message.getAbovePercentage() > 0) {
            adapterViewHolder.tvDataOrder.setText("打败了今天" + message.getAbovePercentage() + "%的情侣");
        } else if (message.getRank() > 0) {
            adapterViewHolder.tvDataOrder.setText(String.format(context.getString(R.string.kiss_message_rank), message.getRank()));
        } else {
            adapterViewHolder.tvDataOrder.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.tvDataOrder, View.GONE);
        }
        // The time label, head portrait and status are updated after the text.
        timeShow(adapterViewHolder);

        setHeadPortrait(adapterViewHolder);

        updateStatus(adapterViewHolder);
    }
}
