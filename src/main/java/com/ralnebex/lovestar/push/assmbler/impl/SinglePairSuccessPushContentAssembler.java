/*
 * Holds no state. assemble returns a new SinglePairSuccessTicker with no arguments on each call,
 * setPendingIntentExtraValues leaves the intent unchanged, and getPushId always returns 113.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.SinglePairSuccessTicker;

public final class SinglePairSuccessPushContentAssembler implements PushContentParamsAssembler {


    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new SinglePairSuccessTicker();
    }

    @Override
    public int getPushId() {
        return 113;
    }
}
