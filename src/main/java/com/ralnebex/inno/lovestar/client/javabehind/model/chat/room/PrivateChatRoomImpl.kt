/*
 * Holds the mutable state of a real private chat room. Most members are plain backing fields that
 * start at null, false, 0 or -1. Three read-only properties are recomputed on each read from other
 * fields and, for notifications, from the server clock, so their values can change without any
 * setter being called.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.room

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

class PrivateChatRoomImpl : PrivateChatRoom {
    override fun setEnteredBefore() {
        enteredBefore = true
    }

    override var remindFingerKissEnabled = false
    override var alreadyConfirmPairingUserId: Long? = null
    override var autoUnbindTime: Long? = null
    override var enableNotificationTime: Long? = null
    override var messageSelfDestructTime: Int? = null
    override var messageSelfDestructSystemMessageDestructTime: Int = 0
    override var membershipExpiryTime: Long? = null
    override var membershipType: MembershipType? = null
    override var enteredBefore = false
    override var chatEnabled = false

    /**
     * 情侣在一起的时间
     */
    override var beCoupleTime: Long = -1

    /**
     * 当前绑定类型
     */
    override var bindingType: BindingType = BindingType.UNKNOWN

    /**
     * Stores an empty string as its initial value, but the getter turns any empty string into
     * null, so a fresh room reads null here.
     */
    override var startupImageUrlExPfx: String? = ""
        get() = Strings.emptyToNull(field)
    /**
     * The resource prefix is added only when the stored value is non-empty; otherwise the result
     * stays null.
     */
    override val startupImageUrl: String?
        get() = startupImageUrlExPfx?.let { CoreUtil.addResourcePrefix(it) }

    /**
     * A null time counts as 0. For example, null, 0 or -5 give false and 30 gives true.
     */
    override val isMessageSelfDestructModeEnabled: Boolean
        get() = (messageSelfDestructTime ?: 0) > 0

    override val isNotificationEnabled: Boolean
        get() {
            val now = CoreUtil.getServerTimestamp()
            // A null value becomes 0. Zero or a negative time counts as enabled. Any other
            // positive value acts as a server timestamp: for time = now + 60000 the result stays
            // false until that minute has passed.
            val time: Long = enableNotificationTime ?: 0
            // 时间为 1 时始终视为关闭通知
            return time != 1L && (0 >= time || now >= time)
        }
    override val isNull: Boolean
        get() = false
}
