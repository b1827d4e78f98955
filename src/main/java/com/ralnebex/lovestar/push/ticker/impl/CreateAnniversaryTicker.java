/*
 * Wraps the given anniversary text as notification content that opens MainTabActivity, gated by
 * the private-chat notification setting.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class CreateAnniversaryTicker extends AbsTicker {

    public CreateAnniversaryTicker(String tickerContent) {
        // The title is chosen before the gate and stays set even when content is null.
        setTickerTitle();
        // Null or empty text, or a setting other than ENABLED or DO_NOT_SHOW_DETAILS, leaves
        // content null.
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            resultTickerContent = tickerContent;
        }
    }

    private void setTickerTitle() {
        // When HwPush.isHuaWei() is true the title becomes the app_name string; otherwise the
        // default title from AbsTicker is kept.
        if (HwPush.isHuaWei()) {
            resultTickerTitle = getContext().getString(R.string.app_name);
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
    }
}
