/*
 * Sends an empty intent carrying one fixed action through LiaoBroadcastManager, notifying every
 * receiver registered for that action.
 */
package com.ralnebex.lovestar.chat;

import android.content.Intent;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;

public class ChatRoomScrollHelper {
    public static void notifyChatRoomScrollToBottom() {
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankNEEDSCORLLTOBOTTOM");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }
}
