/*
 * Carries a moment id and a sender name for a push. The id is written into the intent as a long,
 * the name is passed to a new CreateMomentTicker, and the push id is 103.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.CreateMomentTicker;

public final class CreateMomentPushContentAssembler implements PushContentParamsAssembler {

    private final long momentId;
    private final String senderName;

    public CreateMomentPushContentAssembler(long momentId, String senderName) {
        this.momentId = momentId;
        this.senderName = senderName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        if (intent != null) {
            // The key and long type match CreateMomentCommentPushContentAssembler, so one reader
            // can handle both pushes.
            intent.putExtra("MOMENT_ID", momentId);
        }
    }

    @Override
    public ITicker assemble() {
        return new CreateMomentTicker(senderName);
    }

    @Override
    public int getPushId() {
        // CreateMomentCommentPushContentAssembler returns this same id.
        return 103;
    }
}
