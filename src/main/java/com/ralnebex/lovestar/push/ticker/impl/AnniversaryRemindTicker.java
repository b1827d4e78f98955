/*
 * Passes the given text through as notification content that opens MainTabActivity, and keeps the
 * default title.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class AnniversaryRemindTicker extends AbsTicker {

    public AnniversaryRemindTicker(String tickerContent) {
        // Content stays null when the private-chat setting is neither ENABLED nor
        // DO_NOT_SHOW_DETAILS, or when the text is null or empty.
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            resultTickerContent = tickerContent;
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // ENABLED and DO_NOT_SHOW_DETAILS both allow the notification, and every other setting
        // value blocks it.
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
    }
}
