/*
 * Keys for user settings, each tied to a short code string. toString returns that code instead of
 * the constant name, so concatenation and String.valueOf yield the code.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel;

public enum LbSetting {
    NOTIFICATION_ENABLED("en"),
    PRIVATE_CHAT_AUTO_PLAY_ANIMATION("epape"),
    PRIVATE_CHAT_AUTO_LOAD_IMAGE("epapp"),
    PRIVATE_CHAT_AUTO_LOAD_SOUND("epaps"),
    PRIVATE_CHAT_AUTO_SAVE_IMAGE("epasp"),
    PRIVATE_CHAT_NOTIFICATION_SETTING("epn"),
    QUIET_PERIOD_START_TIME("dnds"),
    QUIET_PERIOD_END_TIME("dnde"),
    ACCEPT_VIBRATION_ENABLED("evn"),
    SOUND_NOTIFICATION_ENABLED("es"),
    VIBRATE_NOTIFICATION_ENABLED("ev"),
    PRIVATE_CHAT_ROOM_SETTINGS("ups"),
    FINGER_KISS_WECHAT_REMIND_ENABLED("efkwr");

    private final String value;

    LbSetting(String str) {
        value = str;
    }

    @Override
    public String toString() {
        return value;
    }
}
