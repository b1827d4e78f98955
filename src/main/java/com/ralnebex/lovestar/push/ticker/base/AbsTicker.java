/*
 * Holds the title and content strings that every ticker exposes through ITicker. Each subclass
 * builds resultTickerContent in its constructor and sometimes replaces the title. The title
 * defaults to the shanliao_message string, which is read when the instance is created.
 */
package com.ralnebex.lovestar.push.ticker.base;

import android.content.Context;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

public abstract class AbsTicker implements ITicker {

    protected String resultTickerContent;
    protected String resultTickerTitle = ContextUtils.getSharedContext().getString(R.string.shanliao_message);

    public String getTickerContent() {
        return resultTickerContent;
    }

    @Override
    public String getTickerTitle() {
        return resultTickerTitle;
    }

    /**
     * Gate checked in each subclass's own way before it builds content.
     */
    protected abstract boolean isShowNotificationExceptBaseCondition();

    protected Context getContext() {
        return ContextUtils.getSharedContext();
    }

    @Override
    public boolean isTypeUnknown() {
        return false;
    }

    protected boolean isShowNotificationContentDetails() {
        return true;
    }

}
