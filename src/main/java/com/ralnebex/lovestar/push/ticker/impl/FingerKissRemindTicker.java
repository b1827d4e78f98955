/*
 * Builds a fixed finger-kiss reminder from resource strings, with no input and no setting check,
 * and opens MainTabActivity.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;
import com.ralnebex.lovestar.utils.ViewUtils;

public class FingerKissRemindTicker extends AbsTicker {

    public FingerKissRemindTicker() {
        setTickerTitle();
        setTickerContent();
    }

    private void setTickerTitle() {
        if (HwPush.isHuaWei()) {
            // The title is replaced only when HwPush.isHuaWei() is true.
            resultTickerTitle = ViewUtils.strings(R.string.remind_finger_kiss_title);
        }
    }

    private void setTickerContent() {
        if (HwPush.isHuaWei()) {
            resultTickerContent = ViewUtils.strings(R.string.remind_finger_kiss_content);
        } else {
            // Otherwise the title string is folded into the content as a prefix, giving "title:
            // content", and the default title stays.
            resultTickerContent = ViewUtils.strings(R.string.remind_finger_kiss_title) + ": " + ViewUtils.strings(R.string.remind_finger_kiss_content);
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return MainTabActivity.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // The constructor does not call this gate.
        return true;
    }
}
