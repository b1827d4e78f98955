/*
 * Describes a forward request in one of two forms. One is a message named by uuid with user and
 * group ids, typed message; the other is a whole ChatMessage, typed card. The constructor used
 * sets the type, and the other form's fields stay null or 0.
 */
package com.ralnebex.lovestar.chat;

public class ForwardTransMessage {
    private ForwardType forwardType;
    private String uuid;
    private long userId;
    private long groupId;

    private ChatMessage chatMessage;

    public enum ForwardType {
        none,
        message,
        card
    }

    public ForwardTransMessage(String uuid, long userId, long groupId) {
        this.uuid = uuid;
        this.userId = userId;
        this.groupId = groupId;
        forwardType = ForwardType.message;
    }

    public ForwardTransMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        forwardType = ForwardType.card;
    }

    public ForwardType getForwardType() {
        return forwardType;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public String getUuid() {
        return uuid;
    }

    public long getUserId() {
        return userId;
    }

    public long getGroupId() {
        return groupId;
    }
}
