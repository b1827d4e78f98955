package com.ralnebex.inno.lovestar.client.javabehind.model.chat.room

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

object NullPrivateChatRoom : PrivateChatRoom, Nullable {

    /**
     * Because assignments are dropped, reading a property right after setting it still gives the
     * fixed value.
     */
    override var remindFingerKissEnabled: Boolean
        get() = false
        set(value) {}
    override val isNotificationEnabled: Boolean
        get() = true
    override val isMessageSelfDestructModeEnabled: Boolean
        get() = false
    override val startupImageUrl: String?
        get() = null
    override var startupImageUrlExPfx: String?
        get() = null
        set(value) {}
    override var autoUnbindTime: Long?
        get() = null
        set(value) {}
    /**
     * Matches the initial -1 used by PrivateChatRoomImpl.
     */
    override var beCoupleTime: Long
        get() = -1
        set(value) {}
    override var bindingType: BindingType
        get() = BindingType.UNKNOWN
        set(value) {}
    override var membershipType: MembershipType?
        get() = null
        set(value) {}
    override var membershipExpiryTime: Long?
        get() = null
        set(value) {}
    override var enteredBefore: Boolean
        get() = false
        set(value) {}
    override var chatEnabled: Boolean
        get() = false
        set(value) {}
    override var messageSelfDestructTime: Int?
        get() = null
        set(value) {}
    override var messageSelfDestructSystemMessageDestructTime: Int
        get() = 0
        set(value) {}
    override var enableNotificationTime: Long?
        get() = null
        set(value) {}
    override var alreadyConfirmPairingUserId: Long?
        get() = null
        set(value) {}

    /**
     * Unlike PrivateChatRoomImpl, this leaves enteredBefore false.
     */
    override fun setEnteredBefore() {

    }

    /**
     * PrivateChatRoomImpl reports false here, so this is the one room whose isNull is true.
     */
    override val isNull: Boolean
        get() = true
}
