package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

/**
 * Base of the inbound packet processors: gives them the logged-in user's id, read on each call.
 */
public abstract class AbstractInboundPacketProcessor {

    protected long getMyUserId() {
        return Me.get().getUserId();
    }
}
