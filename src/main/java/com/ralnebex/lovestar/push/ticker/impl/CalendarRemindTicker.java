/*
 * Builds a calendar reminder notification that opens CalendarListActivity, using the given text as
 * content when the private-chat setting allows it.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.calendar.CalendarListActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class CalendarRemindTicker extends AbsTicker {

    public CalendarRemindTicker(String tickerContent) {
        // The title is set before the gate, so it is filled even when content ends up null.
        setTickerTitle(tickerContent);
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            resultTickerContent = tickerContent;
        }
    }

    private void setTickerTitle(String tickerContent) {
        // When HwPush.isHuaWei() is true, the reminder text itself becomes the title; otherwise
        // the fixed remind_calendar_title string replaces the default title.
        if (HwPush.isHuaWei()) {
            resultTickerTitle = tickerContent;
        } else {
            resultTickerTitle = getContext().getString(R.string.remind_calendar_title);
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // Same rule as the anniversary ticker: ENABLED or DO_NOT_SHOW_DETAILS lets content
        // through.
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
    }

    @Override
    public Class<?> getPendingClass() {
        return CalendarListActivity.class;
    }
}
