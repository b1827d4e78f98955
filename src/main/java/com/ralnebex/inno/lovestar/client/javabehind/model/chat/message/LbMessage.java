/*
 * Holds a private-chat message on top of AbstractMessage: its content, the other party's user id,
 * the sender's nickname, a self-destruct time and the uuid of the message received before it. The
 * room id is the dialogist's uid and the room type is always private chat, so each one-to-one
 * conversation is addressed by the other user's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message;

import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.AbstractMessage;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;

public class LbMessage extends AbstractMessage {

    /**
     * Null by default; the getter also maps an empty string to null, so callers see null for both.
     */
    private String previousReceivedUuid = null;

    private MessageContent content;
    private long dialogistUid;
    private String senderNickname = "";
    /**
     * Any value of zero or below, including this default of -1, reads as self-destruct mode off in
     * isSelfDestructModeEnabled.
     */
    private int selfDestructTime = -1;

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public long getDialogistUid() {
        return dialogistUid;
    }

    public void setDialogistUid(long dialogistUid) {
        this.dialogistUid = dialogistUid;
    }

    public String getPreviousReceivedUuid() {
        return Strings.emptyToNull(previousReceivedUuid);
    }

    public void setPreviousReceivedUuid(String previousReceivedUuid) {
        this.previousReceivedUuid = previousReceivedUuid;
    }

    public long getRoomId() {
        return getDialogistUid();
    }

    public RoomType getRoomType() {
        return RoomType.PRIVATE_CHAT;
    }

    public int getSelfDestructTime() {
        return selfDestructTime;
    }

    public void setSelfDestructTime(int selfDestructTime) {
        this.selfDestructTime = selfDestructTime;
    }

    public String getSenderAvatar() {
        // The raw avatar path from the base class gets the resource prefix added before it is
        // returned.
        return CoreUtil.addResourcePrefix(getSenderAvatarExPfx());
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public boolean isSelfDestructModeEnabled() {
        return getSelfDestructTime() > 0;
    }

    public boolean isVibrationRequestMessage() {
        MessageContent content = getContent();
        // The cast is reached only after the && has confirmed a vibration content type.
        return MessageContent.Type.VIBRATION == content.getContentType()
                && ((VibrationMessageContent) content).getVibrationMessageType().isVibrationRequest();
    }

}
