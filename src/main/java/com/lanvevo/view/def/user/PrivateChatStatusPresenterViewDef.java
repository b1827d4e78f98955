/*
 * Refresh calls for chat status: own status, input status text, online state, changed
 * PrivateChatPresenters.SendingPermissions, and a user status time.
 */
package com.lanvevo.view.def.user;

import com.lanvevo.presenter.user.PrivateChatPresenters;

public interface PrivateChatStatusPresenterViewDef {
    void refreshMyChatStatus();

    void refreshInputStatus(String text);

    void refreshUserOnlineStatus();

    void refreshWhenSendingPermissionsChanged(PrivateChatPresenters.SendingPermissions sendingPermissions);

    void refreshUserStatus(long time);
}
