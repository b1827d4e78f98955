/*
 * Produces a fixed notification text for a single-pairing success push, gated on the user's
 * private chat notification setting, and opens MainTabActivity.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class SinglePairSuccessTicker extends AbsTicker {

    public SinglePairSuccessTicker(){
        if (isShowNotificationExceptBaseCondition()) {
            resultTickerContent = getContext().getString(R.string.single_push_content);
        }
        else{
            resultTickerContent = null;
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // The fixed text is used under both ENABLED and DO_NOT_SHOW_DETAILS; every other setting
        // value makes the constructor set the content to null.
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }
}
