/*
 * Received sweet-dream greeting row that reuses the sleep row's layout and moon icon, but reports
 * its own type and hides the reply and wake-up shortcuts.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceivedSweetDreamChatRow extends PersonalReceivedSleepChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_SWEET_DREAM;
    }

    @Override
    protected boolean isNeedShowBottomShortCutView() {
        return false;
    }
}
