/*
 * Holds one sender name. assemble passes the name to a new FingerKissRequestTicker on each call,
 * no intent extras are written, and getPushId always returns 101.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.FingerKissRequestTicker;

public final class FingerKissRequestPushContentAssembler implements PushContentParamsAssembler {


    /**
     * The name is not checked, so a null value reaches the ticker unchanged.
     */
    private final String senderName;

    public FingerKissRequestPushContentAssembler(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new FingerKissRequestTicker(senderName);
    }

    @Override
    public int getPushId() {
        return 101;
    }
}
