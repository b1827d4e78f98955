/*
 * Keeps per-chat state for replies and mentions: two TalkToPersonalData lists behind plain getters
 * and setters, and a reply uuid. It applies that state to an outgoing message. setReplyUuid has to
 * run before setPrivateQuoteMessage, which copies the stored uuid onto the message.
 */
package com.ralnebex.lovestar.utils;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.datamodel.TalkToPersonalData;

import java.util.ArrayList;
import java.util.List;

public class QuoteMessageHelper {
    private static final String AT = "@";
    protected List<TalkToPersonalData> talkToPersonalNames = new ArrayList<>();
    protected List<TalkToPersonalData> contentReferUsers = new ArrayList<>();
    private ChatActivity chatActivity;
    private String replyUuid;

    public QuoteMessageHelper(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public List<TalkToPersonalData> getTalkToPersonalNames() {
        return talkToPersonalNames;
    }

    public List<TalkToPersonalData> getContentReferUsers() {
        return contentReferUsers;
    }

    public void setTalkToPersonalNames(List<TalkToPersonalData> talkToPersonalNames) {
        this.talkToPersonalNames = talkToPersonalNames;
    }

    public void setContentReferUsers(List<TalkToPersonalData> contentReferUsers) {
        this.contentReferUsers = contentReferUsers;
    }

    public void setReplyUuid(String replyUuid) {
        this.replyUuid = replyUuid;
    }

    private String assembleQuotedMessage(ChatMessage message) {
        // Builds " //@name text", using the current user's own nickname when the quoted message is
        // theirs.
        return String.format(" //@%s %s", (message.getUserId() == Me.get().getUserId()) ? Me.get().getNickname() : message.getNickname(), message.getTextContent());
    }

    public void setPrivateQuoteMessage(LbMessage lbMessage, ChatMessage chatMessage) {
        // The content must be a TextMessageContent or the cast throws. Splitting on "@" and
        // rejoining keeps inner and leading "@", but String.split drops trailing empty pieces. So
        // "hi @Tom" stays the same and "hi@@" becomes "hi".
        String content = ((TextMessageContent) lbMessage.getContent()).getStyledText().getPlainText();
        String[] split = Strings.isNullOrEmpty(content) ? new String[0] : content.split(AT);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            if (i != split.length - 1) {
                sb.append(AT);
            }
        }
        // No pieces means the content was empty or made only of "@" characters, so the original
        // content is kept unchanged.
        if (split.length == 0) {
            sb.append(content);
        }
        lbMessage.setContent(new TextMessageContent(sb.toString()));
        lbMessage.setReplyMessageUuid(replyUuid);
    }
}
