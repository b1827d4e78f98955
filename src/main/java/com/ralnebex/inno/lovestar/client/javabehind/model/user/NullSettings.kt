/*
 * Settings object whose getters return fixed values. The notification setting is UNKNOWN, the room
 * settings list is empty and isFingerKissWeChatRemindEnabled is false. Vibration and every
 * auto-load, auto-play and auto-save option read true. Each setter discards its value, so writes
 * never change what reads return.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.model.me.CrAbstractNullSettings
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting

object NullSettings : CrAbstractNullSettings(), LbSettings {

    override var privateChatNotificationSetting: MessageNotificationSetting
        get() = MessageNotificationSetting.UNKNOWN
        set(value) {}

    override var isAcceptVibrationEnabled: Boolean
        get() = true
        set(value) {}

    /**
     * Reads return an empty list, never null, even though the declared type allows null.
     */
    override var privateChatRoomSettingsDataList: List<ServerPrivateChatRoomSettingsData>?
        get() = listOf()
        set(value) {}

    override var isFingerKissWeChatRemindEnabled: Boolean
        get() = false
        set(value) {}

    override var isPrivateChatAutoLoadImage: Boolean
        get() = true
        set(value) {}

    override var isPrivateChatAutoLoadSound: Boolean
        get() = true
        set(value) {}

    override var isPrivateChatAutoPlayAnimation: Boolean
        get() = true
        set(value) {}

    override var isPrivateChatAutoSaveImage: Boolean
        get() = true
        set(value) {}
}
