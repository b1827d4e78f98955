/*
 * Builds the list cell for the latest finger-kiss message the user sent: getView inflates or
 * reuses the row, then setValues fills the kiss duration text and a ranking line before
 * updateStatus refreshes the status icon. Child views are looked up once and cached in an
 * AdapterViewHolder stored as the view tag, so recycled rows skip the inflation and lookups.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.personal.general.send.SendChatRow;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

/**
 * 界面显示：
 * 最新一条亲亲
 */

public final class PersonalSendLastKissChatRow extends SendChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final AdapterViewHolder holder;
        View view = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are found once; otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.chat_row_send_last_kiss, null);
            holder.statusIcon = (ImageView) view.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) view.findViewById(R.id.chatRowTimeLabel);
            holder.text = (AutoLinkTextView) view.findViewById(R.id.tvPersonalChatContent);
            holder.vibrationIcon = (ImageView) view.findViewById(R.id.kissIcon);
            holder.setBubble(view.findViewById(R.id.chatRowBubble));
            holder.tvDataOrder = view.findViewById(R.id.tvDataOrder);
            holder.tvShare = view.findViewById(R.id.tvShare);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdapterViewHolder) view.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.getBubble());

        return view;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_FINGER_KISS_LAST;
    }

    private void setValues(AdapterViewHolder holder) {
        String text = String.format(context.getString(R.string.finger_kiss_continue_time),TimeFormatUtil.timeFormatForTalkAudio(message.getKissDuration()));
        holder.text.setText(text);
        // Visibility is reset to VISIBLE on each bind because a recycled row may have been left
        // GONE by an earlier message.
        holder.tvDataOrder.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.tvDataOrder, View.VISIBLE);
        // The percentage takes precedence over the rank: with percentage 0 and rank 3 the rank
        // string is formatted with 3, and with both at 0 the line is hidden.
        if (message.getAbovePercentage() > 0) {
            holder.tvDataOrder.setText("打败了今天" + message.getAbovePercentage() + "%的情侣");
        } else if (message.getRank() > 0) {
            holder.tvDataOrder.setText(String.format(context.getString(R.string.kiss_message_rank),message.getRank()));
        } else {
            holder.tvDataOrder.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tvDataOrder, View.GONE);
        }
        addPopupMenuViewTag(holder.text);
        updateStatus(holder);
    }
}
