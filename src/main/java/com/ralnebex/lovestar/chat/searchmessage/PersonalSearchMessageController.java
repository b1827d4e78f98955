/*
 * Supplies the private-chat data access for the search controller. Both searching and loading run
 * on an IO worker thread and post their results back to the UI thread. The search replaces
 * cursorList and then triggers dealSearchResult. Loading fetches messages around the current hit,
 * flags those that are hits, and gives them to the personal chat activity.
 */
package com.ralnebex.lovestar.chat.searchmessage;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.io.IOController;

import java.util.List;

public class PersonalSearchMessageController extends AbstractChatRoomSearchMessageController {

    @Override
    public void getSearchMessage(final String key) {
        IOController.get().executeCommandOnThread(() -> {
            List<Long> list = PrivateChatFacade.INSTANCE.searchMessage(roomId, key);
            // Clears the list before adding so the hits from the previous key never mix into the
            // new result.
            cursorList.clear();
            cursorList.addAll(list);
            UiHandlers.post(() ->  dealSearchResult());
        });
    }


    @Override
    public void loadSearchMessage() {
        IOController.get().executeCommandOnThread(() -> {
            // Fetches the messages around the current hit's cursor, passing SEARCH_MESSAGE_COUNT-1
            // and SEARCH_MESSAGE_COUNT (29 and 30) as the two counts.
            List<LbMessage> list = PrivateChatFacade.INSTANCE.getMessagesByRange(roomId, getCurrentCursor(),
                    SEARCH_MESSAGE_COUNT-1, SEARCH_MESSAGE_COUNT);
            List<ChatMessage> asList = ((PersonalChatActivity) activity).convertListFromMobile(list);
            UiHandlers.post(() ->{
                // The flagging runs on the UI thread. Each loaded message whose cursor is in
                // cursorList is marked as searched before the list reaches the activity.
                for (ChatMessage message:asList){
                       for (Long cursor:cursorList){
                           if (message.getCursor() == cursor){
                               message.setSearchedMessage(true);
                           }
                       }
                }
                ((PersonalChatActivity) activity).dealLoadSearchMessage(asList);
            });
        });

    }

    @Override
    public void setSearchSelect(int index) {
        activity.setSearchSelect(index);
    }

    @Override
    public void backToBottom() {
        ((PersonalChatActivity) activity).backToBottom();
    }
}
