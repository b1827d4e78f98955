/*
 * Base for chat rows showing messages the current user sent. It picks the bubble background from
 * three things: whether the message is a search hit, whether its header is shown, and whether it
 * is a game message. It loads the sender avatar, falling back to the user's own avatar.
 * updateStatus drives the status icon, and for a message sent under half a second ago it first
 * shows UNKNOWN and swaps to the sending icon later through one pending Runnable held per row.
 * After the icon it refreshes talker grouping, the time label and the selector state.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.MessageStatusUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public abstract class SendChatRow extends ChatListMessageItem {

    /**
     * Age window in milliseconds for the delayed sending icon. For example, a SENDING message
     * timed 200 ms before the server timestamp shows UNKNOWN, and the SENDING icon is posted 500
     * ms after that bind.
     */
    private static final long DELAY_MILLIS_BEFORE_SHOW_SENDING_ICON = 500;

    /**
     * The pending switch to the SENDING icon. updateStatus removes any earlier one before it posts
     * or clears, so at most one is queued per row.
     */
    private Runnable runnable = null;

    @Override
    public void setBackground(AdapterViewHolder holder) {
        // Layouts without a bubble view get no background.
        if (holder.getBubble() == null) return;

        // Search hits use the searched skin whatever the message type; header visibility picks the
        // plain variant or the "order" variant.
        if (message.isSearchedMessage()) {
            if (!message.isShowHeader()) {
                ViewUtils.setBackgroundDrawable(holder.getBubble(), SkinManager.get().getChatMessageSearchedOrderBgTo());
            } else {
                ViewUtils.setBackgroundDrawable(holder.getBubble(), SkinManager.get().getChatMessageSearchedBgTo());

            }
        } else if (!message.isShowHeader()) {
            ViewUtils.setBackgroundDrawable(holder.getBubble(), getNoHeaderBgDrawable());
        } else {
            ViewUtils.setBackgroundDrawable(holder.getBubble(), getHeaderBgDrawable());
        }
    }

    private Drawable getHeaderBgDrawable() {
        // With no message bound, the plain non-game drawable is used.
        if (message == null) return SkinManager.get().getChatMessageManBgTo();

        if (message.getType() == MessageContent.Type.GAME) {
            return SkinManager.get().getChatMessageManGameBgTo();
        } else {
            return SkinManager.get().getChatMessageManBgTo();
        }
    }

    private Drawable getNoHeaderBgDrawable() {
        // Same null fallback as getHeaderBgDrawable, but with the "order" (no-header) drawables.
        if (message == null) return SkinManager.get().getChatMessageManOrderBgTo();

        if (message.getType() == MessageContent.Type.GAME) {
            return SkinManager.get().getChatMessageManGameOrderBgTo();
        } else {
            return SkinManager.get().getChatMessageManOrderBgTo();
        }
    }

    @Override
    protected void setMessageSelectorStatus(AdapterViewHolder holder) {
        // Skips the inherited selector handling for layouts that have no checkbox.
        if (holder.selectorCheckbox == null) {
            return;
        }
        super.setMessageSelectorStatus(holder);
    }

    protected void setHeadPortrait(AdapterViewHolder holder) {
        if (holder.customHeadPortrait != null) {
            // The avatar is only set when the header shows; otherwise the view's visibility is
            // left as it was.
            if (message.isShowHeader()) {
                String url = message.getHeadUrl();
                // An empty head URL falls back to the current user's avatar.
                if (AvqUtils.string.isEmpty(url)) {
                    url = Me.get().getAvatarUrl();
                }
                holder.customHeadPortrait.loadImage(URLUtils.getSmallPicUrl_Small(url), message.getNickname());
                ViewUtils.setViewShow(holder.customHeadPortrait);
            }
        }
    }

    protected void updateStatus(AdapterViewHolder holder) {
        // True while less than 500 ms separate the message time from the current server timestamp.
        boolean shock = CoreUtil.getServerTimestamp() - message.getTime() < DELAY_MILLIS_BEFORE_SHOW_SENDING_ICON;
        if (message.getStatus() == Message.Status.SENDING && shock) {
            // 刚发出的消息先显示未知状态，延迟后再显示发送中图标
            MessageStatusUtils.setStatus(Message.Status.UNKNOWN, message.getType(), holder.statusIcon, holder.sendFailedIcon, true,
                    holder.imageTxt != null && holder.imageTxt.getVisibility() == View.VISIBLE);

            // Drops an earlier pending switch so repeated binds don't stack callbacks.
            if (runnable != null) {
                UiHandlers.removeCallback(runnable);
            }

            runnable = () -> {
                // Cleared first, so a later updateStatus sees no pending callback to remove.
                runnable = null;
                MessageStatusUtils.setStatus(Message.Status.SENDING, message.getType(), holder.statusIcon, holder.sendFailedIcon, true,
                        holder.imageTxt != null && holder.imageTxt.getVisibility() == View.VISIBLE);
            };
            UiHandlers.postDelayed(runnable, DELAY_MILLIS_BEFORE_SHOW_SENDING_ICON);
        } else {
            // Any other status, or an older SENDING message, cancels the pending switch so it
            // cannot overwrite the icon set here.
            if (runnable != null) {
                UiHandlers.removeCallback(runnable);
                runnable = null;
            }
            MessageStatusUtils.setStatus(message.getStatus(), message.getType(), holder.statusIcon, holder.sendFailedIcon, true,
                    holder.imageTxt != null && holder.imageTxt.getVisibility() == View.VISIBLE);
        }
        // Runs on both branches, after the icon is set.
        dealSameTalker(holder);
        timeShow(holder);
        setMessageSelectorStatus(holder);
    }

}
