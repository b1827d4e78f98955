/*
 * Holds one lover name. assemble passes it to a new MatchSuccessByCodeTicker on each call,
 * setPendingIntentExtraValues does nothing, and getPushId always returns 114.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.MatchSuccessByCodeTicker;

public final class MatchSuccessByCodePushContentAssembler implements PushContentParamsAssembler {

    /**
     * The name is stored as given. The constructor does not check it for null or empty text before
     * it reaches the ticker.
     */
    private String loverName;

    public MatchSuccessByCodePushContentAssembler(String loverName) {
        this.loverName = loverName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
    }

    @Override
    public ITicker assemble() {
        return new MatchSuccessByCodeTicker(loverName);
    }

    @Override
    public int getPushId() {
        return 114;
    }
}
