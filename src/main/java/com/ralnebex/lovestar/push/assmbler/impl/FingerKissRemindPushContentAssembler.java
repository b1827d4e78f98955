/*
 * Holds no state. It sets one boolean flag on a non-null intent, builds a new
 * FingerKissRemindTicker with no arguments on each call, and reports push id 110.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.FingerKissRemindTicker;

public final class FingerKissRemindPushContentAssembler implements PushContentParamsAssembler {

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        if (intent != null) {
            // The flag is always true. A null intent is skipped, so nothing is written in that
            // case.
            intent.putExtra("START_TODAY_FINGER_KISS", true);
        }
    }

    @Override
    public ITicker assemble() {
        return new FingerKissRemindTicker();
    }

    @Override
    public int getPushId() {
        return 110;
    }
}
