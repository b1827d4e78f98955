/*
 * A placeholder row for the unread-messages divider that wraps an EmptyMessage instead of a real
 * message. It reports its dateTimestamp as both cursor and timestamp, a null uuid and zero
 * self-destruct time, and never counts as outgoing.
 */
package com.lanvevo.chat.model;

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

/**
 * 用于显示未读消息分割线的 ViewModel，不对应真实消息
 */
public class ChatUnreadLineMessageViewModel extends ChatMessageViewModel {
    private long dateTimestamp;

    private ChatUnreadLineMessageViewModel(LbMessage message) {
        super(message);
    }

    public ChatUnreadLineMessageViewModel(long dateTimestamp) {
        this(new EmptyMessage());
        this.dateTimestamp = dateTimestamp;
    }

    @Override
    public long getCursor() {
        return dateTimestamp;
    }

    @Override
    public long getTimestamp() {
        return dateTimestamp;
    }

    @Override
    public int getSelfDestructTime() {
        return 0;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public boolean isFromMyself() {
        return false;
    }
}
