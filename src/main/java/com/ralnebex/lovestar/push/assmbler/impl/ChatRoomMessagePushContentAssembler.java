/*
 * Builds a push from one chat message and an unread total. assemble passes both values to a new
 * ChatRoomMessageTicker. setPendingIntentExtraValues writes two boolean flags and the message's
 * room id into the intent, and getPushId returns 100.
 */
package com.ralnebex.lovestar.push.assmbler.impl;

import android.content.Intent;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.push.ticker.impl.ChatRoomMessageTicker;

public final class ChatRoomMessagePushContentAssembler implements PushContentParamsAssembler {

    private final LbMessage lbMessage;
    /**
     * This count is passed to the ticker unchanged and is not checked for being negative.
     */
    private final long totalUnread;

    public ChatRoomMessagePushContentAssembler(LbMessage lbMessage, long totalUnread) {
        this.lbMessage = lbMessage;
        this.totalUnread = totalUnread;
    }

    @Override
    public void setPendingIntentExtraValues(Intent intent) {
        // A null intent is skipped. Otherwise lbMessage must be non-null, because its room id is
        // read below.
        if (intent != null) {
            intent.putExtra("INTENT_KEY_FROM_GROUPMESSAGELIST", true);
            intent.putExtra("PENDING_INTENT_ENTER_ROOM", true);
            // The room id is stored under the INTENT_KEY_USERID key, so any code that reads the
            // intent must look it up under that name.
            intent.putExtra("INTENT_KEY_USERID", lbMessage.getRoomId());
        }
    }

    @Override
    public ITicker assemble() {
        return new ChatRoomMessageTicker(lbMessage, totalUnread);
    }

    @Override
    public int getPushId() {
        return 100;
    }
}
