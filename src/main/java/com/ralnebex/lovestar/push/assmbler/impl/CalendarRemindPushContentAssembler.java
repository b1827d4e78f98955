/*
 * Holds one content string for a push. assemble wraps that string in a new CalendarRemindTicker on
 * each call, no intent extras are written, and the push id is always 109.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.CalendarRemindTicker;

public final class CalendarRemindPushContentAssembler implements PushContentParamsAssembler {

    /**
     * The string is not checked, so a null or empty value reaches the ticker unchanged.
     */
    private final String remindContent;

    public CalendarRemindPushContentAssembler(String remindContent) {
        this.remindContent = remindContent;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new CalendarRemindTicker(remindContent);
    }

    @Override
    public int getPushId() {
        return 109;
    }
}
