/*
 * Formats a new-moment-comment notification from the given text through the
 * push_new_moment_comment string.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;

public class CreateMomentCommentTicker extends AbsTicker {
    public CreateMomentCommentTicker(String tickerContent) {
        setTickerTitle(tickerContent);
        // The gate override returns false, so this branch always sets content to null and the
        // formatted string is never built.
        if (!isShowNotificationExceptBaseCondition() || Strings.isNullOrEmpty(tickerContent)) {
            resultTickerContent = null;
        } else {
            // When HwPush.isHuaWei() is true, an empty format argument is passed and the text sits
            // in the title instead.
            resultTickerContent = getContext().getString(R.string.push_new_moment_comment, HwPush.isHuaWei() ? "" : tickerContent);
        }
    }

    private void setTickerTitle(String tickerContent) {
        if (HwPush.isHuaWei()) {
            resultTickerTitle = tickerContent;
        }
    }

    @Override
    public Class<?> getPendingClass() {
        return CreateMomentCommentTicker.class;
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        return false;
    }
}
