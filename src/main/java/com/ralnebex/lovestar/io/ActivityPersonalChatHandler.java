/*
 * Tells whether a personal chat shows only placeholder content by scanning every item of its
 * chatting adapter.
 */
package com.ralnebex.lovestar.io;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;

public final class ActivityPersonalChatHandler {
    /**
     * Returns true only when the adapter exists and every item with a message is a SYSTEM message
     * of UNKNOWN system type. Null items and null messages are skipped, and an adapter with no
     * items gives true. A null chat or null adapter gives false, and the first message of any
     * other kind ends the scan with false.
     */
    public boolean isEmpty(final PersonalChatActivity chat) {
        if (chat == null) {
            return false;
        }
        ChattingAdapter adpater = chat.getChattingAdapter();
        if (adpater != null) {
            for (int index = 0; index < adpater.getCount(); index++) {
                ChatListMessageItem cell = adpater.getItem(index);
                if (cell != null) {
                    ChatMessage chatMsg = cell.getMessage();
                    if (chatMsg != null) {
                        MessageContent.Type messageType = chatMsg.getType();
                        if (!(messageType == MessageContent.Type.SYSTEM
                                && chatMsg.getSystemMessageType() == SystemMessageContent.Type.UNKNOWN)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
}
