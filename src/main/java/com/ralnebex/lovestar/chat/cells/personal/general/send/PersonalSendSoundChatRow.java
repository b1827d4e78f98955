/*
 * Personal-chat variant of the sending voice row that supplies the type, layout and send hooks for
 * SendSoundChatRow.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.CreateMessageUtil;

/**
 * Sends sound chat row.
 */
public final class PersonalSendSoundChatRow extends SendSoundChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.TO_SOUND;
    }

    @Override
    protected boolean isListened() {
        return message.getListenedCount() <= 0 && message.getUserId() != Me.get().getUserId();
    }

    @Override
    protected void sendSoundMessage() {
        // Sending runs as a command on IOController's thread. A null result from CreateMessageUtil
        // means nothing is sent. In destruct mode the message gets a self-destruct time of 10
        // before it is sent.
        IOController.get().executeCommandOnThread(() -> {
            LbMessage m = CreateMessageUtil.createSentPrivateChatMessage(message);
            if (m != null) {
                if (message.isDestructMode()) {
                    m.setSelfDestructTime(10);
                }
                PrivateChatFacade.INSTANCE.send(m);
                if (message != null) {
                    // Copying the sent message's UUID and timestamp back ties the row to what was
                    // actually sent. storeFailedMessage looks up by that UUID, so it then refers
                    // to the same message.
                    message.setUuid(m.getUuid());
                    message.setTime(m.getTimestamp());
                }
            }

        });
    }

    @Override
    protected void storeFailedMessage() {
        PrivateChatFacade.INSTANCE.setMessageSendFailedIfStillSending(message.getUserId(), message.getUuid());
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.chat_row_personal_send_sound;
    }
}
