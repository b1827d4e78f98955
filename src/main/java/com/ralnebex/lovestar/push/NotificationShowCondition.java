/*
 * Decides, from the user's settings and the no-disturb mode, whether a notification may be shown
 * and which effects it gets. NotificationManager reads the three effect checks while building, and
 * the public checks gate showing by notification type.
 */
package com.ralnebex.lovestar.push;

import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.setting.myself.utils.NoDisturbTimeUtil;

public final class NotificationShowCondition {
    /**
     * Sound needs both the master notification switch and the sound switch; vibration below
     * likewise needs the master switch and its own switch.
     */
    static boolean isEnableNotificationSound() {
        return Me.get().getSettings().isNotificationEnabled()
                && Me.get().getSettings().isSoundNotificationEnabled();
    }

    static boolean isEnableNotificationVibrate() {
        return Me.get().getSettings().isNotificationEnabled()
                && Me.get().getSettings().isVibrateNotificationEnabled();
    }

    static boolean isEnableNotificationLight() {
        // Light follows the other two effects: with the master switch on, enabling either sound or
        // vibration turns it on.
        return isEnableNotificationSound() || isEnableNotificationVibrate();
    }

    public static boolean isShowNoticeBaseCondition(final int type) {
        // Two type codes get their own rule; every other type falls back to the general message
        // rule.
        switch (type) {
            case 59400:
                return isShowRemindFingerKissNotificationCondition();
            case 59408: {
                return isShowRecommendArticleNotificationCondition();
            }
            default:
                return isShowNoticeBaseCondition();
        }
    }

    /**
     * 设置-消息通知-收消息时通知
     */
    public static boolean isShowNoticeBaseCondition() {
        // Shows only when the master switch is on, the private-chat setting is neither DISABLED
        // nor UNKNOWN, and no-disturb mode is off.
        return Me.get().getSettings().isNotificationEnabled()
                && Me.get().getSettings().getPrivateChatNotificationSetting() != MessageNotificationSetting.DISABLED
                && Me.get().getSettings().getPrivateChatNotificationSetting() != MessageNotificationSetting.UNKNOWN
                && !NoDisturbTimeUtil.isNoDisturbingMode();
    }

    private static boolean isShowRemindFingerKissNotificationCondition() {
        // This type ignores the master switch and the private-chat setting; only no-disturb mode
        // blocks it.
        return !NoDisturbTimeUtil.isNoDisturbingMode();
    }

    private static boolean isShowRecommendArticleNotificationCondition() {
        // This type ignores no-disturb mode and needs only the master switch.
        return Me.get().getSettings().isNotificationEnabled();
    }
}
