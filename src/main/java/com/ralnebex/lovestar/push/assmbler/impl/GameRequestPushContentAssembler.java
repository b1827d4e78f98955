/*
 * Holds a sender name and a game name. Both are passed in that order to a new GameRequestTicker on
 * each assemble call, no intent extras are written, and the push id is always 111.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.GameRequestTicker;

public final class GameRequestPushContentAssembler implements PushContentParamsAssembler {


    private final String senderName;
    private final String gameName;

    /**
     * The argument order must match the ticker's constructor, because assemble forwards the two
     * values in this same order.
     */
    public GameRequestPushContentAssembler(String senderName, String gameName) {
        this.senderName = senderName;
        this.gameName = gameName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new GameRequestTicker(senderName, gameName);
    }

    @Override
    public int getPushId() {
        return 111;
    }
}
