/*
 * Formats a new-moment notification from the given text through the push_new_moment string.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class CreateMomentTicker extends AbsTicker {

    public CreateMomentTicker(String tickerContent) {
        setTickerTitle(tickerContent);
        // Because the gate returns false, content is always null here whatever the text.
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            resultTickerContent = getContext().getString(R.string.push_new_moment, HwPush.isHuaWei() ? "" : tickerContent);
        }
    }

    private void setTickerTitle(String tickerContent) {
        // The text replaces the default title only when HwPush.isHuaWei() is true, and it is set
        // even though content stays null.
        if (HwPush.isHuaWei()) {
            resultTickerTitle = tickerContent;
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return CreateMomentTicker.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return false;
    }
}
