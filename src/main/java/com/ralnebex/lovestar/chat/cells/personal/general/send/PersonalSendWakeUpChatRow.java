/*
 * Builds the sent wake-up row by reusing PersonalSendSleepChatRow, and changes only the list type,
 * the greeting icon (a sun) and whether the shortcut wake-up view is shown.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListItem;

public final class PersonalSendWakeUpChatRow extends PersonalSendSleepChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_WAKE_UP;
    }

    @Override
    protected int getGreetingIcon() {
        return R.drawable.icon_sun;
    }

    @Override
    protected boolean isNeedShowShortCutWakeUpView() {
        // Returns false, so this row never shows the shortcut wake-up view.
        return false;
    }
}
