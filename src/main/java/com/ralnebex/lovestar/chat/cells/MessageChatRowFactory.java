/*
 * Builds a chat list row for a message through one shared instance. It looks up the row class
 * registered for the message, creates it with its no-argument constructor, and then passes it the
 * message content. It also passes destruct mode, except for system and video messages, and the
 * adapter when the row implements IChatRowDependenceAdapter. It returns null when no class is
 * registered, when the class is not a ChatListMessageItem, or when any step throws.
 */
package com.ralnebex.lovestar.chat.cells;

import android.content.Context;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;

public final class MessageChatRowFactory {

    private final MessageRowsRegister messageRowsRegister = new MessageRowsRegister();

    private MessageChatRowFactory() {
    }

    /**
     * The holder class is initialised on first use, and class initialisation makes that creation
     * happen once.
     */
    public static MessageChatRowFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ChatListMessageItem build(ChatMessage message, Context context, ChattingAdapter adapter) {
        ChatListMessageItem messageChatRow = null;
        try {
            Class<?> messageContentClazz = messageRowsRegister.getChatRowClass(message);
            if (messageContentClazz != null) {
                // newInstance needs an accessible no-argument constructor; if there is none, the
                // exception is caught below and null is returned.
                Object messageChatRowObj = messageContentClazz.newInstance();
                if (messageChatRowObj instanceof ChatListMessageItem) {
                    messageChatRow = (ChatListMessageItem) messageChatRowObj;
                    messageChatRow.setMessageContent(context, message);
                    // System and video rows never receive the destruct mode flag.
                    if (message.getType() != MessageContent.Type.SYSTEM && message.getType() != MessageContent.Type.VIDEO) {
                        messageChatRow.setIsDestructMode(message.isDestructMode());
                    }
                    if (messageChatRow instanceof IChatRowDependenceAdapter) {
                        ((IChatRowDependenceAdapter) messageChatRow).setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the caller gets null and must handle a missing
            // row.
            Logger.info("create chat row error:" + e.getMessage());
            messageChatRow = null;
        }

        return messageChatRow;
    }

    private static class InstanceHolder {
        private static final MessageChatRowFactory INSTANCE = new MessageChatRowFactory();
    }
}
