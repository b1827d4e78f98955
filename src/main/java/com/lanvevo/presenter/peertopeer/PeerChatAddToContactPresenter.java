/*
 * Abstract presenter over a PeerChatMessagePresenterViewDef that holds a message box and a user
 * id, and on its first viewDidAppear checks whether the room is enabled and whether that user id
 * is the current user's.
 */
package com.lanvevo.presenter.peertopeer;

import com.lanvevo.chat.model.ChatMessageBox;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.view.def.peer.PeerChatMessagePresenterViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

public abstract class PeerChatAddToContactPresenter extends ViewPresenter<PeerChatMessagePresenterViewDef> {

    /**
     * Set on the first viewDidAppear so the check runs once per presenter, however often the view
     * appears again.
     */
    private boolean hasProcessAddContact = false;
    private ChatMessageBox messageBox;
    private long userId;

    public PeerChatAddToContactPresenter(PeerChatMessagePresenterViewDef view, ChatMessageBox messageBox, long userId) {
        super(view);
        this.userId = userId;
        this.messageBox = messageBox;
    }

    /**
     * Implemented by subclasses; consulted only on the first appearance.
     */
    public abstract boolean isRoomEnable();

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        if (!this.hasProcessAddContact) {
            this.hasProcessAddContact = true;
            if (isRoomEnable()) {
                if (this.userId == Me.get().getUserId()) {
                }
            }
        }
    }
}
