/*
 * Peer variant of the message search contract, adding no methods.
 */
package com.lanvevo.view.def.peer;

import com.lanvevo.view.def.ChatMessageSearchPresenterViewDef;

public interface PeerChatMessageSearchPresenterViewDef extends ChatMessageSearchPresenterViewDef {
}
