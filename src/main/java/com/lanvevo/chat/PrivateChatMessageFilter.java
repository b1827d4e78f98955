/*
 * Hands a message to the given filter only when its dialogist uid matches the open private chat,
 * and otherwise returns null without calling the filter.
 */
package com.lanvevo.chat;

import com.lanvevo.chat.model.ChatMessageViewModel;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

public class PrivateChatMessageFilter {

    public static ChatMessageViewModel filter(long dialogistUid, LbMessage message, final ChatMessageViewModelFilter filter) {
        if (message.getDialogistUid() != dialogistUid) {
            return null;
        }

        return filter.filter(message);
    }
}
