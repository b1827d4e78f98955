/*
 * Maps the numeric redirect code of a push to the activity class it targets, with MAIN as the
 * fallback for unknown codes.
 */
package com.ralnebex.lovestar.messagepush.oppopush;

import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;

/**
 * 说明：OPPO推送路由类
 */
public enum OppoPushIntentRedirectType {

    MAIN(0, MainTabActivity.class),//主界面路由
    PERSONAL_CHAT(1, PersonalChatActivity.class); //个人聊天界面

    private final int actionType;
    private final Class pendingClass;

    OppoPushIntentRedirectType(int parent, Class child) {
        actionType = parent;
        pendingClass = child;
    }

    /**
     * Returns the constant whose action type matches, for example from(1) gives PERSONAL_CHAT and
     * from(5) gives MAIN.
     */
    public static OppoPushIntentRedirectType from(int type) {
        for (OppoPushIntentRedirectType oppoPushIntentType : values()) {
            if (oppoPushIntentType.getActionType() == type) {
                return oppoPushIntentType;
            }
        }
        return MAIN;
    }

    public int getActionType() {
        return actionType;
    }

    public Class getPendingClass() {
        return pendingClass;
    }
}
