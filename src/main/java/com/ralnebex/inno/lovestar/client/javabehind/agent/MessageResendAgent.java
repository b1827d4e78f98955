/*
 * Resends queued chat messages one at a time on the UI thread. It takes a snapshot of the messages
 * ChatAgent reports as needing a resend, then a single runnable removes and resends the head of
 * that snapshot every 50 ms, scheduling itself again until the snapshot is empty.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent;

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageResendAgent {
    public void processNeedResendMessages() {
        final List<LbMessage> resendMessageList = getNeedResendMessages();
        if (resendMessageList.isEmpty()) {
            // 没有需要重发的消息
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // 重新判断一次
                    if (resendMessageList.isEmpty()) {
                        return;
                    }
                    resend(resendMessageList.remove(0));
                } finally {
                    // Running in finally means the next message is still scheduled when resend
                    // throws, so one failing message does not stall the rest.
                    if (!resendMessageList.isEmpty()) {
                        UIThread.delayExecute(this, 50);
                    }
                }
            }
        };
        // 重新判断一次
        if (!resendMessageList.isEmpty()) {
            UIThread.delayExecute(r, 50);
        }
    }

    private List<LbMessage> getNeedResendMessages() {
        // Copying keeps the runnable's removals from touching ChatAgent's own collection.
        return new ArrayList<LbMessage>(ChatAgent.INSTANCE.getNeedResendMessages());
    }

    private void resend(LbMessage message) {
        // Messages from any other room type are taken off the snapshot without being sent.
        if (message.getRoomType() == RoomType.PRIVATE_CHAT) {
            ChatAgent.INSTANCE.resend(message);
        }
    }
}
