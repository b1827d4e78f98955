/*
 * Shows a sent sleep greeting in a personal chat: the message text, a greeting icon and,
 * optionally, a wake-up shortcut below the bubble. Subclasses change the row through two hooks,
 * getGreetingIcon and isNeedShowShortCutWakeUpView, which setValues reads on each bind. Tapping
 * the shortcut builds a new awake greeting for the same user and hands it to the chat activity's
 * input widget. Both the bubble and the text are registered for the popup menu.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * sleep.
 */
public class PersonalSendSleepChatRow extends SendChatRow {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // New rows inflate the layout and cache child views in the holder tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_send_sleep, null);
            holder.text = convertView.findViewById(R.id.messageText);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.ivGreetingIcon = convertView.findViewById(R.id.ivGreetingIcon);
            holder.tvShortCutWakeUp = convertView.findViewById(R.id.tvShortCutWakeUp);
            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.getBubble());
        addPopupMenuViewTag(holder.text);
        return convertView;
    }


    private void setValues(AdapterViewHolder holder) {
        holder.text.setText(message.getTextContent());
        holder.ivGreetingIcon.setImageResource(getGreetingIcon());
        boolean isNeedShowShortCutWakeUpView = isNeedShowShortCutWakeUpView();
        // The shortcut's visibility is set on every bind, so it always matches the hook's answer
        // for this row.
        ViewUtils.setViewVisibility(isNeedShowShortCutWakeUpView, holder.tvShortCutWakeUp);
        if (isNeedShowShortCutWakeUpView) {
            // 在对话窗口下面添加快速回复
            final Drawable startDrawable = ViewUtils.getDrawableResource(R.drawable.little_wake_up);
            ViewUtils.setBackgroundDrawable(holder.tvShortCutWakeUp, ViewUtils.getDrawableResource(R.drawable.shape_round_rectangle_fb81a9_10_radius));
            holder.tvShortCutWakeUp.setText(R.string.chat_row_bottom_wake_up);
            holder.tvShortCutWakeUp.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null);
            // The listener is set only when the shortcut is shown. A hidden shortcut keeps
            // whatever listener it had, but it cannot be tapped.
            holder.tvShortCutWakeUp.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // 点击发送唤醒消息
                final ChatMessage wakeUpChatMessage = new PersonalChatMessageFactory().getSendingGreetingMessage(GreetingMessageContent.Type.AWAKE,
                        ViewUtils.strings(R.string.chat_row_wake_up),
                        false, message.getUserId());
                // The context must be a ChatActivity for these casts to succeed. The new message
                // goes to the chat widget only if the activity is still running, the widget
                // exists, and the screen is in neither check mode nor search mode. Otherwise the
                // message is built and then dropped.
                if (!Utils.isActivityFinished((Activity) context) && ((ChatActivity) context).getM_cwChatWidget() != null && !((ChatActivity) context).isCheckMode && !((ChatActivity) context).isSearchMode) {
                    ((ChatActivity) context).getM_cwChatWidget().update(wakeUpChatMessage);
                }
            });
        }
        updateStatus(holder);
    }

    /**
     * Hook for subclasses; this row shows the moon icon.
     */
    protected int getGreetingIcon() {
        return R.drawable.icon_moon;
    }

    /**
     * Hook for subclasses. It returns true here, so the sleep row always offers the wake-up
     * shortcut.
     */
    protected boolean isNeedShowShortCutWakeUpView() {
        return true;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_SLEEP;
    }
}
