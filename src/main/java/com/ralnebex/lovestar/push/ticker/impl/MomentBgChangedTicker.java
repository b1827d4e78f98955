/*
 * Formats a moment-background-change notification through push_change_moment_bg and opens
 * MainTabActivity.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class MomentBgChangedTicker extends AbsTicker {

    public MomentBgChangedTicker(String tickerContent) {
        // The title is set first and does not depend on the gate.
        setTickerTitle(tickerContent);
        // Because the gate returns false, content always ends up null whatever text is passed.
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            // When HwPush.isHuaWei() is true, the format gets an empty argument and the text sits
            // in the title instead.
            resultTickerContent = getContext().getString(R.string.push_change_moment_bg, HwPush.isHuaWei() ? "" : tickerContent);
        }
    }

    private void setTickerTitle(String tickerContent) {
        if (HwPush.isHuaWei()) {
            resultTickerTitle = tickerContent;
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return false;
    }
}
