/*
 * Holds a sender name and mood text. Both are passed in that order to a new MoodChangedTicker on
 * each assemble call, the intent is left untouched, and the push id is always 108.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.MoodChangedTicker;

public final class MoodChangedPushContentAssembler implements PushContentParamsAssembler {


    private final String senderName;
    /**
     * The mood text is stored as given and goes to the ticker without a null or length check.
     */
    private final String moodContent;

    public MoodChangedPushContentAssembler(String senderName, String moodContent) {
        this.senderName = senderName;
        this.moodContent = moodContent;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // nothing
    }

    @Override
    public ITicker assemble() {
        return new MoodChangedTicker(senderName, moodContent);
    }

    @Override
    public int getPushId() {
        return 108;
    }
}
