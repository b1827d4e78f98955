/*
 * Copies fields from server room data onto a PrivateChatRoom and reports whether anything changed.
 * Each field is handled on its own: a null server field is skipped, so this path can set values
 * but never clear them. A non-null value is written only when it differs from the room's current
 * value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.source

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom

class ServerPrivateChatRoomDataSource(private val data: ServerPrivateChatRoomData) {

    /**
     * The room is changed in place, and the returned flag is the only sign that a write happened.
     */
    fun into(room: PrivateChatRoom): Boolean {
        var changed = false

        // A null room value is compared as -1. So an incoming -1 counts as unchanged while the
        // room has no value, and the room stays null.
        data.messageSelfDestructTime?.toInt()?.let { messageSelfDestructTime ->
            if (!Objects.equal(room.messageSelfDestructTime ?: -1, messageSelfDestructTime)) {
                changed = true
                room.messageSelfDestructTime = messageSelfDestructTime
            }
        }

        // Server values are converted before the comparison, so only the converted number decides
        // whether the field differs.
        data.beCoupleTimestamp?.toLong()?.let { beCoupleTime ->
            if (room.beCoupleTime != beCoupleTime) {
                changed = true
                room.beCoupleTime = beCoupleTime
            }
        }

        data.messageSelfDestructSystemMessageDestructTime?.toInt()
            ?.let { messageSelfDestructSystemMessageDestructTime ->
                if (room.messageSelfDestructSystemMessageDestructTime != messageSelfDestructSystemMessageDestructTime) {
                    changed = true
                    room.messageSelfDestructSystemMessageDestructTime =
                        messageSelfDestructSystemMessageDestructTime
                }
            }

        data.membershipExpiryTime?.toLong()?.let { membershipExpiryTime ->
            if (room.membershipExpiryTime == null || membershipExpiryTime != room.membershipExpiryTime) {
                changed = true
                room.membershipExpiryTime = membershipExpiryTime
            }
        }

        // membershipType is compared by equality and copied without conversion.
        data.membershipType?.let { membershipType ->
            if (room.membershipType != membershipType) {
                changed = true
                room.membershipType = membershipType
            }
        }

        // A differing prefix string from the server replaces the room's prefix; an equal one
        // leaves it alone.
        data.startupImageUrlExPfx?.let { startupImageUrlExPfx ->
            if (room.startupImageUrlExPfx != startupImageUrlExPfx) {
                changed = true
                room.startupImageUrlExPfx = startupImageUrlExPfx
            }
        }

        data.remindFingerKissEnabled?.let { remindFingerKissEnabled ->
            if (remindFingerKissEnabled != room.remindFingerKissEnabled) {
                changed = true
                room.remindFingerKissEnabled = remindFingerKissEnabled
            }
        }

        // bindingType follows the same rule: it is written only when it is non-null and different.
        data.bindingType?.let { bindingType ->
            if (bindingType != room.bindingType) {
                changed = true
                room.bindingType = bindingType
            }
        }

        // As with expiry time, a null autoUnbindTime on the room always takes the server value.
        data.autoUnbindTime?.toLong()?.let { autoUnbindTime ->
            if (room.autoUnbindTime == null || autoUnbindTime != room.autoUnbindTime) {
                changed = true
                room.autoUnbindTime = autoUnbindTime
            }
        }

        // The pairing user id is written when the room has none or when it differs.
        data.alreadyConfirmPairingUserId?.toLong()?.let { alreadyConfirmPairingUserId ->
            if (room.alreadyConfirmPairingUserId == null || room.alreadyConfirmPairingUserId != alreadyConfirmPairingUserId) {
                changed = true
                room.alreadyConfirmPairingUserId = alreadyConfirmPairingUserId
            }
        }

        // This is true if any single field was written; for example, when only bindingType
        // differs, the result is still true.
        return changed
    }
}
