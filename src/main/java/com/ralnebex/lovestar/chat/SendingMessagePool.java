package com.ralnebex.lovestar.chat;

import android.os.Handler;
import android.os.Looper;

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.service.BroadcastSendUtils;

/**
 * Watches messages being sent: a message still sending when its time is up is marked failed, and
 * the chat room hears of it through the message status broadcast.
 */
public final class SendingMessagePool {
    static final long SEND_TIMEOUT_MILLIS = 60_000L;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private SendingMessagePool() {
    }

    public static void checkStatusDelay(final ChatMessage message) {
        if (message == null || message.getUuid() == null) {
            return;
        }
        final long roomId = message.getRoomId();
        final String uuid = message.getUuid();
        HANDLER.postDelayed(() -> {
            if (PrivateChatFacade.INSTANCE.setMessageSendFailedIfStillSending(roomId, uuid)) {
                message.setStatus(Message.Status.FAILED);
                BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(uuid, Message.Status.FAILED.getValue());
            }
        }, SEND_TIMEOUT_MILLIS);
    }
}
