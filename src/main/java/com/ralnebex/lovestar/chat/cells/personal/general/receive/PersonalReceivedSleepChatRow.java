/*
 * Builds the row for a received goodnight-style greeting with greeting text, an icon, and
 * optionally two shortcuts to reply goodnight or send a wake-up vibration back. The shortcuts act
 * on the ChatActivity that must be the row's context. Each click checks isAllowSend first, so
 * nothing is sent while the activity is finished or in check or search mode. Subclasses override
 * getGreetingIcon and isNeedShowBottomShortCutView to change the icon and hide the shortcuts.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.utils.ViewUtils;

public class PersonalReceivedSleepChatRow extends AbstractReceiveChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (null == convertView) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_receive_sleep, null);
            holder.text = convertView.findViewById(R.id.tvPersonalChatContent);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.ivGreetingIcon = convertView.findViewById(R.id.ivGreetingIcon);
            holder.llBottomShortCutParent = convertView.findViewById(R.id.llBottomShortCutParent);
            holder.tvShortCutSweetDream = convertView.findViewById(R.id.tvShortCutSweetDream);
            holder.tvShortCutCallWakeUp = convertView.findViewById(R.id.tvShortCutCallWakeUp);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.getBubble());
        addPopupMenuViewTag(holder.text);
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_SLEEP;
    }

    private void setValues(AdapterViewHolder holder) {
        holder.text.setText(message.getTextContent());
        holder.ivGreetingIcon.setImageResource(getGreetingIcon());
        // Visibility is set on every bind so a recycled view gets the shortcut bar shown or hidden
        // to match this row.
        ViewUtils.setViewVisibility(isNeedShowBottomShortCutView(), holder.llBottomShortCutParent);
        if (isNeedShowBottomShortCutView()) {
            // Icons, backgrounds, labels and listeners are reapplied on each bind, because the
            // layout is shared with the subclasses that hide the bar.
            Drawable sweetDreamDrawable = ViewUtils.getDrawableResource(R.drawable.little_sweet_dream);
            Drawable callWakeUpDrawable = ViewUtils.getDrawableResource(R.drawable.little_call_wake_up);
            holder.tvShortCutSweetDream.setCompoundDrawablesWithIntrinsicBounds(sweetDreamDrawable, null, null, null);
            holder.tvShortCutCallWakeUp.setCompoundDrawablesWithIntrinsicBounds(callWakeUpDrawable, null, null, null);
            ViewUtils.setBackgroundDrawable(holder.tvShortCutSweetDream,
                    ViewUtils.getDrawableResource(R.drawable.shape_round_rectangle_white_10_radius));
            ViewUtils.setBackgroundDrawable(holder.tvShortCutCallWakeUp,
                    ViewUtils.getDrawableResource(R.drawable.shape_round_rectangle_white_10_radius));
            holder.tvShortCutSweetDream.setText(R.string.chat_row_bottom_replay_good_night);
            holder.tvShortCutCallWakeUp.setText(R.string.chat_row_call_wake_up);
            holder.tvShortCutSweetDream.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The goodnight reply is built for the message's user id before the send check,
                // but reaches the chat widget's update only when sending is allowed.
                ChatMessage greetingMessage = new PersonalChatMessageFactory()
                        .getSendingGreetingMessage(GreetingMessageContent.Type.REPLY_GOODNIGHT,
                                ViewUtils.strings(R.string.chat_row_reply_good_night), false,
                                message.getUserId());
                if (isAllowSend()) {
                    ((ChatActivity) context).getM_cwChatWidget().update(greetingMessage);
                }
            });
            holder.tvShortCutCallWakeUp.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (isAllowSend()) {
                    ((ChatActivity) context).getM_cwChatWidget().onPersonalChatVibrateSelected(VibrationType.WAKE_UP);
                }
            });
        }
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    /**
     * Casts context to both Activity and ChatActivity, so the row must be created with a
     * ChatActivity. Sending is allowed only while the activity is not finished, has a chat widget,
     * and is in neither check mode nor search mode.
     */
    private boolean isAllowSend() {
        return !Utils.isActivityFinished((Activity) context)
                &&
                ((ChatActivity) context).getM_cwChatWidget() != null
                && !((ChatActivity) context).isCheckMode
                &&
                !((ChatActivity) context).isSearchMode;
    }

    /**
     * Moon by default; the wake-up row returns a sun.
     */
    protected int getGreetingIcon() {
        return R.drawable.icon_moon;
    }

    /**
     * 是否显示底部快捷操作（回复晚安、叫醒）
     *
     * @return true 显示  false 隐藏
     */
    protected boolean isNeedShowBottomShortCutView() {
        return true;
    }
}
