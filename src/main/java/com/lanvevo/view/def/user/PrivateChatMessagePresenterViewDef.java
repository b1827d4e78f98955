/*
 * Extends the peer message contract with revoke handling: one call takes the received revoke
 * request event, the other signals that a revoke timed out.
 */
package com.lanvevo.view.def.user;

import com.lanvevo.view.def.peer.PeerChatMessagePresenterViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent;

public interface PrivateChatMessagePresenterViewDef extends PeerChatMessagePresenterViewDef {
    void onResponseRevokeMessage(ReceiveRevokeMessageRequestEvent event);

    void onRevokeMessageDidTimeOut();
}
