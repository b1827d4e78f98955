/*
 * Event holding one chat view model; the constructor sets it and getModel returns the same
 * reference.
 */
package com.lanvevo.event;

import com.lanvevo.chat.model.ChatMessageViewModel;

public class ProcessSelfDestructMessageEvent {
    private ChatMessageViewModel model;

    public ProcessSelfDestructMessageEvent(ChatMessageViewModel model) {
        this.model = model;

    }

    public ChatMessageViewModel getModel() {
        return model;
    }
}
