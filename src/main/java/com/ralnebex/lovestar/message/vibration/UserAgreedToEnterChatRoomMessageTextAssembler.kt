/*
 * Builds the notice that a user agreed to a get-online or wake-up request. It picks one of four
 * strings from message direction and request type, and both directions put the bound user's
 * nickname at "#1".
 */
package com.ralnebex.lovestar.message.vibration

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object UserAgreedToEnterChatRoomMessageTextAssembler {
    fun assemble(message: LbMessage?): String {
        // A null message or null content returns an empty string before the bound user or the type
        // is read.
        if (message == null || message.content == null) return ""

        // The name inserted in both directions comes from the bound user, not from the message
        // sender.
        val user = MeFacade.getBoundUser()
        var nickname = ""
        val vibrationType = (message.content as VibrationMessageContent).vibrationMessageType
        // Any type other than AGREED_TO_GET_ONLINE, including unrelated vibration types, selects
        // the wake-up strings.
        val isGetOnlineType = vibrationType == VibrationMessageContent.Type.AGREED_TO_GET_ONLINE
        if (message.direction == Message.Direction.IN) {
            nickname = ContextUtils.getSharedContext()
                .getString(
                    if (isGetOnlineType) R.string.user_agreed_get_online_to_enter_chat_room_message
                    else R.string.user_agreed_wake_up_to_enter_chat_room_message
                )
                .replace("#1", user!!.nickname)
        } else if (message.direction == Message.Direction.OUT) {
            nickname = ContextUtils.getSharedContext()
                .getString(
                    if (isGetOnlineType) R.string.me_agreed_get_online_to_enter_chat_room_message
                    else R.string.me_agreed_wake_up_to_enter_chat_room_message
                )
                .replace("#1", user!!.nickname)
        }
        // Stays empty when the direction is neither IN nor OUT, since neither branch assigns it.
        return nickname
    }
}
