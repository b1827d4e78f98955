/*
 * Holds one title string for a push. assemble builds a new CreateAnniversaryTicker from the title
 * on each call, setPendingIntentExtraValues writes nothing, and getPushId always returns 105.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.CreateAnniversaryTicker;

public final class CreateAnniversaryPushContentAssembler implements PushContentParamsAssembler {


    /**
     * The title is forwarded to the ticker as given, because the constructor does no null or empty
     * check.
     */
    private final String anniversaryTitle;

    public CreateAnniversaryPushContentAssembler(String anniversaryTitle) {
        this.anniversaryTitle = anniversaryTitle;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new CreateAnniversaryTicker(anniversaryTitle);
    }

    @Override
    public int getPushId() {
        return 105;
    }
}
