/*
 * Shows a system hint line, such as group tips, in the chat list. The text goes through the emoji
 * parser. If it spans more than one line, the label gets a fixed height from a dimension resource;
 * otherwise its line limits are reset. Rows whose system message type is known have their click
 * listener removed.
 */
package com.ralnebex.lovestar.chat.cells.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class ChatListItemHint extends ChatListMessageItem {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.GROUP_TIPS;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_hint, null);
            holder.text = (TextView) convertView.findViewById(R.id.hintText);
            setTextTypeface(holder.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is hidden while its text and size change, then handed to ViewUtils.setViewShow
        // once sized.
        holder.text.setVisibility(View.GONE);
        LiaoEmoji.parse(message.getTextContent(), holder.text);
        if(holder.text.getLineCount() > 1){
            Float height = context.getResources().getDimension(R.dimen.activity_personalchat_activity_height);
            holder.text.setHeight(height.intValue());
        } else {
            // Resets limits a reused view may carry: a minimum of zero lines and an unlimited
            // maximum.
            holder.text.setMinLines(0);
            holder.text.setMaxLines(Integer.MAX_VALUE);
        }
        ViewUtils.setViewShow(holder.text);
        // Only the UNKNOWN system type keeps whatever click listener the view already had; every
        // other type ends with none.
        if (message.getSystemMessageType() != SystemMessageContent.Type.UNKNOWN) {
            convertView.setOnClickListener(null);
        }
        timeShow(holder);
        return convertView;
    }

    @Override
    public void setBackground(AdapterViewHolder holder) {

    }

    /**
     * Caches the hint TextView in the row's tag.
     */
    public static class ViewHolder extends AdapterViewHolder {
        TextView text;
    }
}
