/*
 * Wraps an LbMessage for display in a chat list. Most reads, and the content and status writes,
 * pass straight through to that message. The wrapper also keeps display-only state of its own: a
 * displayed time, a formatted time string, a read count, and selected, previewed and dirty flags.
 * The main logic decides whether a message may be burned, by branching on its self-destruct time,
 * content type and direction. Because writes go to the wrapped message, anyone else holding the
 * same LbMessage sees them.
 */
package com.lanvevo.chat.model;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;

public class ChatMessageViewModel {
    /**
     * Protected so subclasses can pass in a placeholder message. The burn and system-message
     * checks allow for it being null, but the plain delegating getters require it to be non-null.
     */
    protected LbMessage message;
    /**
     * The display state below lives only in this wrapper and is never written back to the message;
     * it starts at zero, null or false.
     */
    private int displayedTime = 0;
    private String formatTimeString;
    private int readCount = 0;
    private boolean isSelected = false;
    /**
     * Local flag that alone decides burnability for incoming FILE, IMAGE and GIF messages that
     * have a self-destruct time.
     */
    private boolean isPreviewed = false;
    private boolean dirty = false;

    public ChatMessageViewModel(LbMessage message) {
        this.message = message;
    }

    public String getAlternativeMessage() {
        return this.message.getAlternativeMessage();
    }

    public MessageContent getContent() {
        return this.message.getContent();
    }

    /**
     * Writes through to the wrapped message rather than storing anything here.
     */
    public void setContent(MessageContent content) {
        message.setContent(content);
    }

    public long getCursor() {
        return this.message.getCursor();
    }

    public int getDisplayedTime() {
        return displayedTime;
    }

    public void setDisplayedTime(int displayedTime) {
        this.displayedTime = displayedTime;
    }

    public String getFormatTimeString() {
        return formatTimeString;
    }

    public void setFormatTimeString(String formatTimeString) {
        this.formatTimeString = formatTimeString;
    }

    public boolean getIsPreviewed() {
        return isPreviewed;
    }

    public void setIsPreviewed(boolean isPreviewed) {
        this.isPreviewed = isPreviewed;
    }

    public LbMessage getMessage() {
        return this.message;
    }

    /**
     * Returns false for a null message or null content. With no positive self-destruct time, only
     * a self-destruct-disabled system message counts. Otherwise, outgoing messages need READ
     * status, and sound, video and audio-file ones also need a listened or watched count above
     * zero. For incoming messages the answer comes from the content's listened or watched flag, or
     * from the local preview flag for files, images and GIFs; incoming messages of any other type
     * are always burnable. Example: an outgoing VIDEO with READ status but watched count 0 gives
     * false.
     */
    public boolean getMessageCanBeBurned() {
        if (this.message == null)
            return false;
        if (this.message.getContent() == null)
            return false;

        if (this.message.getSelfDestructTime() <= 0) {
            return isSystemSelfDestructDisableMessage();
        } else if (this.message.getContent().getContentType() == MessageContent.Type.SOUND) {
            // The casts rely on the content type matching the content class, here SOUND with
            // AudioMessageContent; a mismatch throws ClassCastException.
            AudioMessageContent audioContent = (AudioMessageContent) this.message.getContent();
            if (isFromMyself()) {
                return this.message.getStatus() == Message.Status.READ && audioContent.getListenedCount() > 0;
            } else {
                return audioContent.isListened();
            }
        } else if (this.message.getContent().getContentType() == MessageContent.Type.VIDEO) {
            VideoMessageContent videoContent = (VideoMessageContent) this.message.getContent();
            if (isFromMyself()) {
                return this.message.getStatus() == Message.Status.READ && videoContent.getWatchedCount() > 0;
            } else {
                return videoContent.isWatched();
            }

        } else if (this.message.getContent().getContentType() == MessageContent.Type.FILE) {
            if (isFromMyself()) {
                return this.message.getStatus() == Message.Status.READ;
            } else {
                return getIsPreviewed();
            }
        } else if (this.message.getContent().getContentType() == MessageContent.Type.AUDIO_FILE) {
            AudioFileMessageContent audioContent = (AudioFileMessageContent) this.message.getContent();
            if (isFromMyself()) {
                return this.message.getStatus() == Message.Status.READ && audioContent.getListenedCount() > 0;
            } else {
                return audioContent.isListened();
            }

        } else if (this.message.getContent().getContentType() == MessageContent.Type.IMAGE
                || this.message.getContent().getContentType() == MessageContent.Type.GIF) {
            if (isFromMyself()) {
                return this.message.getStatus() == Message.Status.READ;
            } else {
                return getIsPreviewed();
            }

        } else {
            if (!isFromMyself())
                return true;
            return this.message.getStatus() == Message.Status.READ;
        }
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getSelfDestructTime() {
        return this.message.getSelfDestructTime();
    }

    public String getSenderAvatar() {
        return this.message.getSenderAvatar();    
    }

    public String getSenderDisplayName() {
        return this.message.getSenderNickname();
    }

    public long getSenderId() {
        return this.message.getSenderId();
    }

    public User.Type getSenderUserType() {
        return this.message.getSenderUserType();
    }

    public Message.Status getStatus() {
        return this.message.getStatus();
    }

    public void setStatus(Message.Status status) {
        this.message.setStatus(status);
    }

    public long getTimestamp() {
        return message.getTimestamp();
    }

    public String getUuid() {
        return message.getUuid();
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * OUT direction means sent by this user; ChatUnreadLineMessageViewModel overrides this to
     * always return false.
     */
    public boolean isFromMyself() {
        return this.message.getDirection() == Message.Direction.OUT;
    }

    public boolean isScreenShotSystemMessage() {
        if (this.message == null)
            return false;
        if (this.message.getContent() == null)
            return false;

        // The && short-circuits, so the cast to SystemMessageContent is reached only when the type
        // is SYSTEM.
        return this.message.getContent().getContentType() == MessageContent.Type.SYSTEM
                && ((SystemMessageContent) (this.message.getContent())).getSystemMessageType()
                == SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSystemSelfDestructDisableMessage() {
        if (this.message == null)
            return false;
        if (this.message.getContent() == null)
            return false;
        return this.message.getContent().getContentType() == MessageContent.Type.SYSTEM
                && ((SystemMessageContent) (this.message.getContent())).getSystemMessageType()
                == SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED;
    }

    public boolean isSystemSelfDestructEnableMessage() {
        if (this.message == null)
            return false;
        if (this.message.getContent() == null)
            return false;
        return this.message.getContent().getContentType() == MessageContent.Type.SYSTEM
                && ((SystemMessageContent) (this.message.getContent())).getSystemMessageType()
                == SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED;
    }
}
