/*
 * Abstract base for chat rows that each wrap one ChatMessage. setMessageContent must run first,
 * because every helper reads the message and context it stores. The helpers convert dip to pixels
 * using a cached density and enlarge text by the user's size offset. They also show or hide the
 * avatar for consecutive messages, sync the multi-select checkbox, and print the detailed time
 * through one shared formatter.
 */
package com.ralnebex.lovestar.chat.cells;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.MessageOperations;
import com.ralnebex.lovestar.chat.popmenu.ChatRowPopupMenuFactory;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.text.SimpleDateFormat;

public abstract class ChatListMessageItem implements ChatListItem, IMessageContent {
    public ChatMessage message;
    /**
     * -1 means the density has not been read yet; once read, it is cached for every row instance.
     */
    private static float m_density = -1;

    protected static int dip2px(int value) {
        if (m_density == -1) {
            m_density = AvqUtils.context.getScreenDensity(ContextUtils.getSharedContext());
        }

        // Truncates the result, e.g. density 2.75 and value 10 give 27.
        return (int) (value * m_density);
    }

    protected Context context;

    public final ChatMessage getMessage() {
        return message;
    }

    public void setTextTypeface(TextView view) {
        if (view == null)
            return;
        float size = view.getTextSize();
        // Adds the user's extra text size, converted to pixels, to the view's current size, so
        // each call on the same view raises it again.
        size += ViewUtils.dip2px(UserDefaultUtils.getTextSize(context));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置是否是阅后即焚模式
     * @param isDestructMode true 阅后即焚 false 普通模式
     */
    public final void setIsDestructMode(boolean isDestructMode) {
        message.setIsDestructMode(isDestructMode);
    }

    @Override
    public final void setMessageContent(Context context, ChatMessage message) {
        this.message = message;
        this.context = context;
    }

    protected void addPopupMenuViewTag(View view) {
        if (view == null) return;
        view.setTag(ChatRowPopupMenuFactory.getPopupMenuViewTagId(), String.valueOf(true));
    }


    /**
     * Default has no holder; subclasses may override.
     */
    public AdapterViewHolder getHolder() {
        return null;
    }


    //统一处理相同TALK
    protected void dealSameTalker(AdapterViewHolder viewHolder) {
        // setBackground is an empty hook here, so only avatar visibility changes unless a subclass
        // overrides it.
        setBackground(viewHolder);
        if (!message.isShowHeader()) {
            //不显示头像
            ViewUtils.setViewInvisible(viewHolder.customHeadPortrait);
        } else {
            ViewUtils.setViewShow(viewHolder.customHeadPortrait);
        }
    }

    public void setBackground(AdapterViewHolder viewHolder) {
    }

    protected int getColor(int id) throws Resources.NotFoundException {
        return context.getResources().getColor(id);
    }

    /**
     * 设置选择状态
     */
    protected void setMessageSelectorStatus(AdapterViewHolder vh) {
        if (vh.selectorCheckbox == null) return;
        if (message.isMessageSelected()) {
            vh.selectorCheckbox.setChecked(true);
            message.setMessageSelected(true);
        } else {
            vh.selectorCheckbox.setChecked(false);
            message.setMessageSelected(false);
        }
        // The checkbox is visible only while the message is in MORE_MESSAGES mode.
        if (message.getMessageOperations() == MessageOperations.MORE_MESSAGES) {
            ViewUtils.setViewShow(vh.selectorCheckbox);
        } else {
            ViewUtils.setViewHide(vh.selectorCheckbox);
        }
        // Removing the parent's LayoutTransition makes the show or hide above take effect without
        // Android's automatic layout animation.
        if (vh.selectorCheckbox.getParent() instanceof RelativeLayout) {
            ((RelativeLayout)vh.selectorCheckbox.getParent()).setLayoutTransition(null);
        }
    }

    /**
     * Shared by all rows and built once, using the pattern from the context of the first row that
     * shows a time.
     */
    private static SimpleDateFormat detailedTime;
    protected final void timeShow(AdapterViewHolder vh) {
        // Rows whose layout has no detailed-time view skip formatting entirely.
        if (vh.chatMessageDetailedTime != null) {
            if (detailedTime == null) {
                detailedTime = new SimpleDateFormat(context.getString(R.string.time_passed_detailed_time_chatrow_format));
            }
            vh.chatMessageDetailedTime.setText(detailedTime.format(message.getTime()));
        }
    }
}
