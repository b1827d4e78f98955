/*
 * Pairs a chat message with a listener, so that running this Runnable passes the message to
 * onDeleteDestructMessage. The listener must be non-null.
 */
package com.ralnebex.lovestar.chat;

public class DeleteDestructMessageRunnable implements Runnable{

    ChatMessage chatMessage;
    OnRunningListener listener;

    public DeleteDestructMessageRunnable(ChatMessage chatMessage, OnRunningListener listener){
        this.chatMessage = chatMessage;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onDeleteDestructMessage(chatMessage);
    }

    public interface OnRunningListener{
        void onDeleteDestructMessage(ChatMessage chatMessage);
    }
}
