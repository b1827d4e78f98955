/*
 * Combines the private message, status, burn-read, search and bot contracts into one interface,
 * adding no methods of its own.
 */
package com.lanvevo.view.def.user;

import com.lanvevo.view.def.BotPresenterViewDef;
import com.lanvevo.view.def.peer.PeerChatBurnReadPresentViewDef;
import com.lanvevo.view.def.peer.PeerChatMessageSearchPresenterViewDef;

public interface PrivateChatPresenterViewDef extends PrivateChatMessagePresenterViewDef, PrivateChatStatusPresenterViewDef, PeerChatBurnReadPresentViewDef, PeerChatMessageSearchPresenterViewDef, BotPresenterViewDef {
}
