/*
 * Builds text for vibration requests. assemble reads type and direction from a stored message,
 * while assembleSendVibrate builds the same outgoing wording from a given receiver name and type,
 * so its caller supplies the name instead of the bound user.
 */
package com.ralnebex.lovestar.message.vibration

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object UserVibrateUserMessageTextAssembler {
    fun assemble(message: LbMessage): String {
        val boundUser = MeFacade.getBoundUser()
        // The cast throws ClassCastException for content that is not VibrationMessageContent.
        val content = message.content as VibrationMessageContent
        // For GET_ONLINE_REQUEST, both directions put the bound user's nickname at "#1". A
        // direction other than IN or OUT skips both returns and ends with "".
        if (content.vibrationMessageType == VibrationMessageContent.Type.GET_ONLINE_REQUEST) {
            if (message.direction == Message.Direction.IN) {
                return ContextUtils.getSharedContext()
                    .getString(R.string.be_vibrated_by_friend_without_reason_message)
                    .replace("#1", boundUser!!.nickname)
            } else if (message.direction == Message.Direction.OUT) {
                return ContextUtils.getSharedContext()
                    .getString(R.string.vibrate_friend_without_reason_message)
                    .replace("#1", boundUser!!.nickname)
            }
        } else {
            // Re-reads the same content. WAKE_UP_REQUEST gives one fixed string regardless of
            // direction, with no name inserted.
            val wakeUpContent = message.content as VibrationMessageContent
            if (wakeUpContent.vibrationMessageType == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
                return ContextUtils.getSharedContext().getString(R.string.push_vibration_wake_up)
            }
        }
        // Reached for types other than the two requests and for a get-online request with a
        // direction other than IN or OUT.
        return ""
    }

    /**
     * A GET_ONLINE_REQUEST yields the outgoing get-online string with receiverName at "#1", and
     * WAKE_UP_REQUEST yields the fixed wake-up string. Any other type returns "".
     */
    fun assembleSendVibrate(receiverName: String, type: VibrationMessageContent.Type): String {
        var nickname = ""
        if (type == VibrationMessageContent.Type.GET_ONLINE_REQUEST) {
            nickname = ContextUtils.getSharedContext()
                .getString(R.string.vibrate_friend_without_reason_message)
                .replace("#1", receiverName)
        } else if (type == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
            nickname = ContextUtils.getSharedContext().getString(R.string.push_vibration_wake_up)
        }
        return nickname
    }
}
