/*
 * Turns one LbMessage into a chat row, as used by PrivateChatMessageFilter after its uid check.
 */
package com.lanvevo.chat;

import com.lanvevo.chat.model.ChatMessageViewModel;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

public interface ChatMessageViewModelFilter {

    ChatMessageViewModel filter(LbMessage message);
}
