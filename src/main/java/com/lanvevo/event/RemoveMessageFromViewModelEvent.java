/*
 * Asks for messages to be removed from the view model, either by one uuid or by a list of view
 * models. Whichever constructor is used leaves the other field null.
 */
package com.lanvevo.event;

import com.lanvevo.chat.model.ChatMessageViewModel;

import java.util.List;

public class RemoveMessageFromViewModelEvent {
    /**
     * Public and writable from outside, unlike the other fields; null after the uuid constructor.
     */
    public List<ChatMessageViewModel> messages;
    private String uuid;

    private boolean isNeedRemoveFromServer;

    public RemoveMessageFromViewModelEvent(String uuid, boolean isNeedRemoveFromServer) {
        this.uuid = uuid;
        this.isNeedRemoveFromServer = isNeedRemoveFromServer;
    }

    public RemoveMessageFromViewModelEvent(List<ChatMessageViewModel> vms, boolean isNeedRemoveFromServer) {
        this.messages = vms;
        this.isNeedRemoveFromServer = isNeedRemoveFromServer;
    }

    public List<ChatMessageViewModel> getMessages() {
        return messages;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isNeedRemoveFromServer() {
        return isNeedRemoveFromServer;
    }
}
