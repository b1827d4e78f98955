/*
 * Sweet-dream row: it reuses the sleep row's binding and icon, but its hook returns false, so no
 * wake-up shortcut appears.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.lovestar.chat.cells.ChatListItem;

/**
 * Sends sweet dream chat row.
 */
public final class PersonalSendSweetDreamChatRow extends PersonalSendSleepChatRow {

    @Override
    protected boolean isNeedShowShortCutWakeUpView() {
        return false;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_SWEET_DREAM;
    }
}
