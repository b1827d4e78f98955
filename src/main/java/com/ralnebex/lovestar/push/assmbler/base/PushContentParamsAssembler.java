/*
 * Contract that each push kind implements: write its extras into an Intent, build its ITicker, and
 * report a fixed integer push id.
 */
package com.ralnebex.lovestar.push.assmbler.base;

import android.content.Intent;

import com.ralnebex.lovestar.push.ticker.base.ITicker;

public interface PushContentParamsAssembler {

    void setPendingIntentExtraValues(Intent intent);

    ITicker assemble();

    int getPushId();
}
