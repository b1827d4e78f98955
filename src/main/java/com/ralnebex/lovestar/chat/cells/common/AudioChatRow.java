/*
 * Renders a talk (audio) message as one description label. It inflates or reuses a row holding a
 * single TextView, builds the text from the talk content plus a formatted duration, and passes it
 * through the emoji parser. The label's background comes from the current skin, and timeShow
 * handles the time display.
 */
package com.ralnebex.lovestar.chat.cells.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.TimeFormatUtil;

public final class AudioChatRow extends ChatListMessageItem {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.TALK;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // A recycled view with no tag is treated like a new one, so the cast in the else branch
        // never sees a null tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_audio, null);
            holder.tvAudioMessageContentDescription = (TextView) convertView.findViewById(R.id.tvAudioMessageContentDescription);
            setTextTypeface(holder.tvAudioMessageContentDescription);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(getColor(R.color.transparent));
        StringBuilder result = new StringBuilder(message.getTalkContent());
        // A zero or negative duration appends nothing, so only the content text is shown; a
        // positive one is formatted and appended right after it.
        if (message.getTalkDuration() > 0) {
            result.append(TimeFormatUtil.timeFormatForTalkAudio(message.getTalkDuration()));
        }
        LiaoEmoji.parse(result.toString(), holder.tvAudioMessageContentDescription);
        holder.tvAudioMessageContentDescription.setBackgroundDrawable(SkinManager.get().getCurrent().getChatMessageTimeBackgroundResource());
        timeShow(holder);
        return convertView;
    }

    /**
     * Left empty: this row sets no bubble background, and the label gets its skin background in
     * getView.
     */
    @Override
    public void setBackground(AdapterViewHolder holder) {

    }

}
