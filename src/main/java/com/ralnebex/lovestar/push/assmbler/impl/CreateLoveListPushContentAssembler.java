/*
 * Carries a love-list id and a sender name for a push. setPendingIntentExtraValues puts the id
 * into a non-null intent, assemble returns null instead of a ticker, and getPushId returns 104.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;

public final class CreateLoveListPushContentAssembler implements PushContentParamsAssembler {

    private final long loveListId;
    private final String senderName;

    public CreateLoveListPushContentAssembler(long loveListId, String senderName) {
        this.loveListId = loveListId;
        this.senderName = senderName;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        if (intent != null) {
            // The id is written as a long extra, so the reader must use getLongExtra with this key
            // to get it back.
            intent.putExtra("LOVE_LIST_TASK_ID", loveListId);
        }
    }

    @Override
    public ITicker assemble() {
        // Callers get null here, unlike the other assemblers, and must handle that before using a
        // ticker.
        return null;
    }

    @Override
    public int getPushId() {
        return 104;
    }
}
