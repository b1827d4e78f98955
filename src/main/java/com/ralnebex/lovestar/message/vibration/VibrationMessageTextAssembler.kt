package com.ralnebex.lovestar.message.vibration

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * The text of a vibration message (a get-online or wake-up request, or the answer to one), by its
 * kind, as SystemMessageTextAssembler does for system messages.
 */
object VibrationMessageTextAssembler {
    fun assemble(message: LbMessage): String {
        return when ((message.content as VibrationMessageContent).vibrationMessageType) {
            VibrationMessageContent.Type.GET_ONLINE_REQUEST,
            VibrationMessageContent.Type.WAKE_UP_REQUEST -> UserVibrateUserMessageTextAssembler.assemble(message)
            VibrationMessageContent.Type.AGREED_TO_GET_ONLINE,
            VibrationMessageContent.Type.AGREED_TO_WAKE_UP -> UserAgreedToEnterChatRoomMessageTextAssembler.assemble(message)
            VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE,
            VibrationMessageContent.Type.DECLINED_TO_WAKE_UP -> UserDeclinedToEnterChatRoomMessageTextAssembler.assemble(message)
            else -> ""
        }
    }
}
