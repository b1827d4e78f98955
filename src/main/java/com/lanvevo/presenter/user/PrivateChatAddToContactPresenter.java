/*
 * Adapts the shared peer-chat add-to-contact presenter to one private chat, taking its message box
 * and user id from the shared context and tying whether the room is enabled to that context's
 * sending permissions.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.presenter.peertopeer.PeerChatAddToContactPresenter;
import com.lanvevo.view.def.peer.PeerChatMessagePresenterViewDef;

public class PrivateChatAddToContactPresenter extends PeerChatAddToContactPresenter {

    private PrivateChatPresenters.PrivateChatContext privateChatContext;

    public PrivateChatAddToContactPresenter(PeerChatMessagePresenterViewDef view,
                                            PrivateChatPresenters.PrivateChatContext privateChatContext) {
        super(view, privateChatContext.getMessageBox(), privateChatContext.getUserId());
        this.privateChatContext = privateChatContext;
    }

    /**
     * Permissions are read on every call, so a flag changed later on the shared context applies
     * without recreating this presenter.
     */
    @Override
    public boolean isRoomEnable() {
        return privateChatContext.getSendingPermissions().isEnableSendMessage();
    }

}
