/*
 * Holds one sender name. assemble builds a new MomentBgChangedTicker from the name on each call,
 * no intent extras are written, and getPushId always returns 106.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.MomentBgChangedTicker;

public final class MomentBgChangedPushContentAssembler implements PushContentParamsAssembler {


    /**
     * The name is forwarded to the ticker unchanged, and a null value is not rejected here.
     */
    private final String senderName;

    public MomentBgChangedPushContentAssembler(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new MomentBgChangedTicker(senderName);
    }

    @Override
    public int getPushId() {
        return 106;
    }
}
