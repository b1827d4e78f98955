/*
 * Shows a sent poke in a personal chat as an animated image rather than a text bubble. getView
 * inflates or reuses the row and caches its views in the holder tag. setValues then applies the
 * shared time, avatar, same-talker and status handling before showing the poke image and starting
 * its animation. The poke view is also registered for the popup menu.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * Sends poke chat row.
 */
public final class PersonalSendPokeChatRow extends SendChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // Inflating against the parent without attaching gives the root its layout params from
            // the list's container.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_personal_send_poke, parent, false);
            holder.chatContainer = convertView.findViewById(R.id.chatContainer);
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            holder.pokeView = convertView.findViewById(R.id.pokeView);
            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.pokeView);
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.TO_POKE;
    }

    private void setValues(AdapterViewHolder holder) {
        timeShow(holder);
        setHeadPortrait(holder);
        dealSameTalker(holder);
        updateStatus(holder);
        // The image's drawable must be an AnimationDrawable or the cast fails. The animation is
        // started again on every bind, including for recycled rows.
        ViewUtils.setViewShow(holder.pokeView);
        ((AnimationDrawable) holder.pokeView.getDrawable()).start();
    }
}
