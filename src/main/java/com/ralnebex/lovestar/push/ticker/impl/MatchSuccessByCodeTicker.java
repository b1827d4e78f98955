/*
 * Formats a binding-success notification from the given text through bind_success_txt, opening
 * MainTabActivity and keeping the default title.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;
import com.ralnebex.lovestar.utils.ViewUtils;

public class MatchSuccessByCodeTicker extends AbsTicker {

    public MatchSuccessByCodeTicker(String tickerContent) {
        // No null or empty check is made on the text: if the setting allows it, the text goes into
        // the format as given.
        if (isShowNotificationExceptBaseCondition()) {
            resultTickerContent = ViewUtils.strings(R.string.bind_success_txt, tickerContent);
        } else {
            resultTickerContent = null;
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // ENABLED or DO_NOT_SHOW_DETAILS pass, and any other private-chat setting value leaves
        // content null.
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }
}
