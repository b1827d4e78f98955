/*
 * Decides whether to show the red dot that points the user to self-start guidance. The dot shows
 * only when vibration is accepted, notifications are on with private chat set to ENABLED or
 * DO_NOT_SHOW_DETAILS, and SelfStartUpManager reports self-start as not turned on. The reset
 * method hands off to SelfStartUpManager.
 */
package com.ralnebex.lovestar.setting.myself.utils;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.service.keeplive.SelfStartUpManager;

/**
 * @Description: util for whether show self start guide red dot
 */

public class SelfStartRedDotShowUtils {

    /**
     * 默认开始与朋友聊天，是否展示小红点
     *
     * @return
     */
    public static boolean isNeedShowRedDot() {
        boolean isVibrate = Me.get().getSettings().isAcceptVibrationEnabled();
        //判断私信的声音是否打开
        boolean isFriendOpen = Me.get().getSettings().isNotificationEnabled() &&
                (Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED
                        || Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.DO_NOT_SHOW_DETAILS);
        //判断是否打开了自启动
        boolean isSelfStart = !SelfStartUpManager.get().isTurnonSelfStart();
        return isVibrate && isFriendOpen && isSelfStart;
    }

    /**
     * 点击自启动管理广告条，小红点不再显示
     */
    public static void resetValueWhenClickSelfStartGuideView() {
        // Clearing the dot is left entirely to SelfStartUpManager.reset.
        SelfStartUpManager.get().reset();
    }
}
