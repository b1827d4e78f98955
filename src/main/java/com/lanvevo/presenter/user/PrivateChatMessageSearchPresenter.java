/*
 * Binds the generic chat message search presenter to one private chat. It shares the context's job
 * queue and message box with the other private chat presenters, and sends both the query and the
 * fetch of messages by range to the private chat facade, keyed by the user id.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.presenter.ChatMessageSearchPresenter;
import com.lanvevo.view.def.peer.PeerChatMessageSearchPresenterViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.List;

public class PrivateChatMessageSearchPresenter extends ChatMessageSearchPresenter {

    /**
     * Copied from the context once at construction.
     */
    private long userId;

    public PrivateChatMessageSearchPresenter(PeerChatMessageSearchPresenterViewDef view, PrivateChatPresenters.PrivateChatContext privateChatContext) {
        super(view, privateChatContext.getJobQueue(), privateChatContext.getMessageBox());
        userId = privateChatContext.getUserId();
    }

    /**
     * Only message ids come back here; full LbMessage objects are loaded separately through
     * getMessagesByRange.
     */
    @Override
    protected List<Long> doSearchMessage(String query) {
        return PrivateChatFacade.INSTANCE.searchMessage(userId, query);
    }

    @Override
    protected List<LbMessage> getMessagesByRange(long messageId, int fromIndex, int count) {
        return PrivateChatFacade.INSTANCE.getMessagesByRange(userId, messageId, fromIndex, count);
    }

}
