/*
 * Peer chat message contract that adds nothing to the history loader contract.
 */
package com.lanvevo.view.def.peer;

import com.lanvevo.view.def.ChatHistoryLoaderPresenterViewDef;

public interface PeerChatMessagePresenterViewDef extends ChatHistoryLoaderPresenterViewDef {
}
