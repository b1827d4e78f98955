/*
 * Base for outgoing chat rows. It builds on the parent's helpers to set bubble spacing, avatar and
 * status. dealSameTalker tightens consecutive messages from the same sender with a continuation
 * bubble and no top margin, and gives the first message of a run the standard margin. setValues
 * detaches any URL bound to the reused view, applies the background, then calls updateStatus.
 * updateStatus hides the progress bar, loads the avatar (falling back to the current user's
 * avatar), and shows the time only when a status exists.
 */
package com.ralnebex.lovestar.chat.cells;

import android.view.View;
import android.widget.LinearLayout;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

public abstract class ChatToRow extends ChatListMessageItem {
    @Override
    protected void dealSameTalker(AdapterViewHolder viewHolder) {
        if (message.isSameTalker()) {
            // Image messages keep their own background instead of the continuation bubble.
            if (viewHolder.getBubble() != null && message.getType() != MessageContent.Type.IMAGE) {
                viewHolder.getBubble().setBackgroundDrawable(
                        SkinManager.get().getChatMessageManOrderBgTo());
            }
            if (viewHolder.llContentFrame != null) {
                ((LinearLayout.LayoutParams) viewHolder.llContentFrame.getLayoutParams()).topMargin = 0;
            }
        } else {
            if (viewHolder.llContentFrame != null) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) viewHolder.llContentFrame.getLayoutParams();

                params.topMargin = (int) context.getResources()
                        .getDimension(R.dimen.chat_item_background_top_margin);
            }
        }
        if (!message.isShowHeader()) {
//            不显示头像
            ViewUtils.setViewInvisible(viewHolder.customHeadPortrait);
        } else {
            ViewUtils.setViewShow(viewHolder.customHeadPortrait);
            // Unlike llContentFrame, flHeaderLayout is not null-checked, so layouts that show a
            // header must provide it.
            viewHolder.flHeaderLayout.getLayoutParams().height = (int) context.getResources()
                    .getDimension(R.dimen.activity_personalchat_header_height);
        }
    }

    protected void setHeadPortrait(AdapterViewHolder viewHolder) {
        // Loads the message's own avatar URL without the fallback used in updateStatus.
        if (viewHolder.customHeadPortrait != null) {
            viewHolder.customHeadPortrait.loadImage(
                URLUtils.getSmallPicUrl_Small(message.getHeadUrl()),
                message.getNickname());
        }
    }

    protected void setValues(AdapterViewHolder viewHolder, View holderView) {
        // Runs before any values are bound, so the reused view no longer carries the URL from its
        // previous message.
        DownloadManager.get().unbindUrlWithView(holderView);

        setBackground(viewHolder);
        updateStatus(message, viewHolder);
    }

    //发送者关注的状态，已读，发送，接收，发送失败
    protected void updateStatus(ChatMessage msg, AdapterViewHolder viewHolder) {
        //if TO, remove the progress bar
        ViewUtils.setViewHide(viewHolder.progressBar);
        String url = msg.getHeadUrl();
        String headUrl;
        // An empty avatar URL on the message falls back to the current user's avatar.
        if (AvqUtils.string.isEmpty(url)) {
            headUrl = Me.get().getAvatarUrl();
        } else {
            headUrl = url;

        }
        headUrl = URLUtils.getSmallPicUrl_Small(headUrl);

        // customHeadPortrait is used without a null check here, so every outgoing layout reaching
        // this point must have one.
        viewHolder.customHeadPortrait.loadImage(headUrl);

        // Messages without a status stop here and show no detailed time.
        if (msg.getStatus() == null) return;

        timeShow(viewHolder);

    }

    @Override
    public void setBackground(AdapterViewHolder viewHolder) {
    }

}
