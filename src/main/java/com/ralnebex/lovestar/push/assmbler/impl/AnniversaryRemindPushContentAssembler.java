/*
 * Holds one message string for a push. assemble builds a new AnniversaryRemindTicker from that
 * string on each call, setPendingIntentExtraValues leaves the intent unchanged, and getPushId
 * always returns 107.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.AnniversaryRemindTicker;

public final class AnniversaryRemindPushContentAssembler implements PushContentParamsAssembler {


    /**
     * The string is passed to the ticker exactly as given, because the constructor does not check
     * it for null or empty text.
     */
    private final String remindMessage;

    public AnniversaryRemindPushContentAssembler(String remindMessage) {
        this.remindMessage = remindMessage;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new AnniversaryRemindTicker(remindMessage);
    }

    @Override
    public int getPushId() {
        return 107;
    }
}
