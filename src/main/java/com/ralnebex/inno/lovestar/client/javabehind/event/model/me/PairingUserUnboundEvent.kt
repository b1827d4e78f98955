/*
 * Stores three unbinding details that may each be null and exposes them only as Guava Optionals,
 * so callers check presence instead of handling null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.core.model.user.PairingCoupleBreakupType

class PairingUserUnboundEvent(
    totalExpireTime: Int?,
    pairingCoupleBreakupType: PairingCoupleBreakupType?,
    pendingMessageUuid: String?,
) {

    private val nullablePairingCoupleBreakupType = pairingCoupleBreakupType

    private val nullablePendingMessageUuid = pendingMessageUuid

    private val nullableTotalExpireTime = totalExpireTime

    /**
     * Each read builds a new Optional from the stored value; it is absent whenever the constructor
     * received null.
     */
    val pairingCoupleBreakupType: Optional<PairingCoupleBreakupType>
        get() = Optional.fromNullable(nullablePairingCoupleBreakupType)

    val pendingMessageUuid: Optional<String>
        get() = Optional.fromNullable(nullablePendingMessageUuid)

    val totalExpireTime: Optional<Int>
        get() = Optional.fromNullable(nullableTotalExpireTime)

}
