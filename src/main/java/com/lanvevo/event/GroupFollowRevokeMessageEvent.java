/*
 * Immutable carrier for a group follow revoke: it pairs a message uuid with the message and its
 * chat view model. All three are set once in the constructor and only read back through getters.
 */
package com.lanvevo.event;

import com.lanvevo.chat.model.ChatMessageViewModel;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

public class GroupFollowRevokeMessageEvent {
    private final LbMessage message;
    private final ChatMessageViewModel viewModel;
    private final String messageUuid;

    public GroupFollowRevokeMessageEvent(String uuid, LbMessage message, ChatMessageViewModel viewModel) {
        this.message = message;
        this.viewModel = viewModel;
        this.messageUuid = uuid;
    }

    public LbMessage getMessage(){
        return message;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public ChatMessageViewModel getViewModel(){
        return viewModel;
    }
}
