/*
 * Gives a row its context and message; ChatListMessageItem implements this as a final setter.
 */
package com.ralnebex.lovestar.chat.cells;

import android.content.Context;

import com.ralnebex.lovestar.chat.ChatMessage;

public interface IMessageContent {
    public void setMessageContent(Context context, ChatMessage message);

}
