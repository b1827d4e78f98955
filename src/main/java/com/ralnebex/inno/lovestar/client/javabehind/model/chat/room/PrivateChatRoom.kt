/*
 * Describes the state kept for a private chat room, split into mutable properties and read-only
 * ones that implementations may compute. It extends Nullable, so callers can check isNull instead
 * of handling null references.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.room

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

interface PrivateChatRoom : Nullable {
    /**
     * PrivateChatRoomImpl sets enteredBefore to true here, while NullPrivateChatRoom ignores the
     * call.
     */
    fun setEnteredBefore()

    var remindFingerKissEnabled: Boolean
    /**
     * In PrivateChatRoomImpl this is computed from enableNotificationTime and the server time on
     * every read.
     */
    val isNotificationEnabled: Boolean
    val isMessageSelfDestructModeEnabled: Boolean
    /**
     * In PrivateChatRoomImpl this is derived from startupImageUrlExPfx and cannot be set directly.
     */
    val startupImageUrl: String?

    var startupImageUrlExPfx: String?

    var autoUnbindTime: Long?

    /**
     * 情侣在一起的时间
     */
    var beCoupleTime: Long

    var bindingType: BindingType
    var membershipType: MembershipType?
    var membershipExpiryTime: Long?
    var enteredBefore: Boolean
    var chatEnabled: Boolean
    var messageSelfDestructTime: Int?

    var messageSelfDestructSystemMessageDestructTime: Int
    var enableNotificationTime: Long?

    var alreadyConfirmPairingUserId: Long?

}
