/*
 * Event wrapping a list of messages; the list reference is kept as given and returned unchanged.
 */
package com.lanvevo.event;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.List;

public final class ResetChatMessagesEvent {
    private List<LbMessage> messages;

    public ResetChatMessagesEvent(List<LbMessage> messages) {
        this.messages = messages;
    }

    public List<LbMessage> getMessages() {
        return messages;
    }
}
