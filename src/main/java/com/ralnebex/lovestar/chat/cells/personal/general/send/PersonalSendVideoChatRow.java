/*
 * Builds the sent video row for personal chat. The drawing and upload handling come from
 * SendVideoChatRow, and this class only supplies the layout, the list type, and how a failed send
 * is recorded.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.lanvevo.android.upload.IUpload;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;

public final class PersonalSendVideoChatRow extends SendVideoChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
    @Override
    protected void storeFailedMessage() {
        // Uses the partner's user id and the message uuid to ask the facade to mark the message as
        // failed, but only while it is still marked as sending.
        PrivateChatFacade.INSTANCE.setMessageSendFailedIfStillSending(message.getUserId(), message.getUuid());
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_VIDEO;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_send_video;
    }
}
