/*
 * Received wake-up greeting row built on the sleep row: it reports its own list item type, swaps
 * the moon icon for a sun, and hides the reply and wake-up shortcut buttons.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalReceivedWakeUpChatRow extends PersonalReceivedSleepChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_WAKE_UP;
    }

    @Override
    protected int getGreetingIcon() {
        return R.drawable.icon_sun;
    }

    @Override
    protected boolean isNeedShowBottomShortCutView() {
        return false;
    }
}
