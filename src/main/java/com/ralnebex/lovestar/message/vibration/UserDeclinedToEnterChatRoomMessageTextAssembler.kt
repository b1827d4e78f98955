/*
 * Builds the notice that a user declined a get-online or wake-up request, choosing the string from
 * direction and request type. Unlike the agreed case, the outgoing wake-up text takes no name.
 */
package com.ralnebex.lovestar.message.vibration

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object UserDeclinedToEnterChatRoomMessageTextAssembler {

    fun assemble(message: LbMessage?): String {
        // A null message or null content returns an empty string before the type or the bound user
        // is read.
        if (message == null || message.content == null) return ""
        val vibrationType = (message.content as VibrationMessageContent).vibrationMessageType
        // Every type other than DECLINED_TO_GET_ONLINE selects the wake-up strings, not only the
        // declined wake-up type.
        val isGetOnlineType = vibrationType == VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE

        var nickname = ""
        // The bound user's nickname fills "#1" in both incoming texts and in the outgoing
        // get-online text.
        val user = MeFacade.getBoundUser()
        if (message.direction == Message.Direction.IN) {
            nickname = ContextUtils.getSharedContext()
                .getString(
                    if (isGetOnlineType) {
                        R.string.user_declined_get_online_to_enter_chat_room_message
                    } else {
                        R.string.user_declined_wake_up_to_enter_chat_room_message
                    }
                )
                .replace("#1", user!!.nickname)
        } else if (message.direction == Message.Direction.OUT) {
            nickname = if (isGetOnlineType) {
                ContextUtils.getSharedContext()
                    .getString(R.string.me_declined_get_online_to_enter_chat_room_message)
                    .replace("#1", user!!.nickname)
            } else {
                // No replacement is done here, so the resource string is returned exactly as
                // stored.
                ContextUtils.getSharedContext()
                    .getString(R.string.me_declined_wake_up_to_enter_chat_room_message)
            }
        }
        // Empty when the direction is neither IN nor OUT, because no branch assigns it.
        return nickname
    }
}
