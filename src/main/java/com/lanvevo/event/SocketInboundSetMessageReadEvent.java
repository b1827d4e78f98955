/*
 * Wraps one inbound message for a set-read socket event; the message is fixed at construction.
 */
package com.lanvevo.event;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

public final class SocketInboundSetMessageReadEvent {
    private final LbMessage message;

    public SocketInboundSetMessageReadEvent(LbMessage message) {
        this.message = message;
    }

    public LbMessage getMessage() {
        return message;
    }
}
