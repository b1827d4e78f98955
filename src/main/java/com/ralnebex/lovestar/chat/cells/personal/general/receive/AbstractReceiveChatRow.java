/*
 * Base for rows of messages received from the other side. It offers two helpers that subclasses
 * call while binding. updateStatus runs the same-talker and selection handling only when the
 * message has a status. setHeadPortrait loads a small avatar when the row shows a header.
 * setBackground picks the bubble drawable from the skin by two flags, searched and header shown,
 * and skips image messages and rows without a bubble.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.graphics.drawable.Drawable;

import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.skin.SkinManager;

public abstract class AbstractReceiveChatRow extends ChatListMessageItem {

    protected void updateStatus(AdapterViewHolder holder) {
        // A null status means there is nothing to update, so both steps are skipped.
        if (message.getStatus() == null) {
            return;
        }
        dealSameTalker(holder);
        setMessageSelectorStatus(holder);
    }

    protected void setHeadPortrait(AdapterViewHolder holder) {
        // Rows that hide the header, or layouts without an avatar view, leave the avatar
        // untouched.
        if (holder.customHeadPortrait != null && message.isShowHeader()) {
            String url = URLUtils.getSmallPicUrl_Small(message.getHeadUrl());
            holder.customHeadPortrait.loadImage(url, message.getNickname());
        }
    }

    @Override
    public void setBackground(AdapterViewHolder holder) {
        if (message.getType() != MessageContent.Type.IMAGE && holder.getBubble() != null) {
            if (message.isSearchedMessage()) {
                // Searched rows without a header use the searched order variant; the same header
                // test picks between the two normal bubbles below.
                if (!message.isShowHeader()) {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageSearchedOrderBgFrom());
                } else {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageSearchedBgFrom());
                }
            } else if (!message.isShowHeader()) {
                holder.getBubble().setBackgroundDrawable(getNoHeaderBg());
            } else {
                holder.getBubble().setBackgroundDrawable(getHeaderBg());
            }

        }
    }

    private Drawable getNoHeaderBg() {
        return SkinManager.get().getChatMessageManOrderBgFrom();
    }

    private Drawable getHeaderBg() {
        return SkinManager.get().getChatMessageManBgFrom();
    }
}
