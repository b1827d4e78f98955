/*
 * Declares the user's notification, quiet-period and private-chat media settings as one Nullable
 * contract. Most flags are read-write, but isQuietPeriodAvailable and isQuietPeriodEnabled are
 * read-only and left to implementations.
 */
package com.ralnebex.inno.lovestar.client.core.model.me

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.core.model.base.Period

interface CrSettings : Nullable {
    var isAcceptVibrationEnabled: Boolean
    var isNotificationEnabled: Boolean
    var isVibrateNotificationEnabled: Boolean
    var isSoundNotificationEnabled: Boolean
    var isFingerKissWeChatRemindEnabled: Boolean
    /**
     * Holds a three-state choice plus UNKNOWN, not a plain boolean.
     */
    var privateChatNotificationSetting: MessageNotificationSetting
    val isQuietPeriodAvailable: Boolean
    val isQuietPeriodEnabled: Boolean
    var quietPeriod: Period
    var isPrivateChatAutoLoadImage: Boolean
    var isPrivateChatAutoPlayAnimation: Boolean
    var isPrivateChatAutoLoadSound: Boolean
    var isPrivateChatAutoSaveImage: Boolean
}
