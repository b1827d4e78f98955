/*
 * Builds a finger-kiss request notification that opens MainTabActivity, gated by the
 * vibration-acceptance setting rather than the private-chat setting.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class FingerKissRequestTicker extends AbsTicker {

    public FingerKissRequestTicker(String tickerContent) {
        setTickerTitle(tickerContent);
        // No null or empty check is made on the text, so it goes into push_finger_kiss as given.
        if (isShowNotificationExceptBaseCondition()) {
            resultTickerContent = getContext().getString(R.string.push_finger_kiss, tickerContent);
        } else {
            resultTickerContent = null;
        }
    }

    private void setTickerTitle(String tickerContent) {
        if (HwPush.isHuaWei()) {
            // The text also becomes the title when HwPush.isHuaWei() is true.
            resultTickerTitle = tickerContent;
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return Me.get().getSettings().isAcceptVibrationEnabled();
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }
}
