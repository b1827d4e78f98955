/*
 * Chooses the vibration content for a server chat message from its contentSubType. Get-online and
 * wake-up requests carry text and an expiry time, so their own assemblers build them. Agree and
 * decline replies are shared objects with no payload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AgreedToGetOnlineMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AgreedToWakeUpMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.DeclinedToGetOnlineMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.DeclinedToWakeUpMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullVibrationMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

object VibrationMessageContentAssembler {
    @JvmStatic
    fun assemble(data: ServerChatMessageData): VibrationMessageContent {
        val result: VibrationMessageContent
        // Sub-types outside the six listed cases map to NullVibrationMessageContent instead of a
        // concrete request or reply.
        when (VibrationMessageContent.Type.from(data.contentSubType)) {
            // Requests built on this path always start unprocessed, because the request assemblers
            // set processed to false for live server data.
            VibrationMessageContent.Type.GET_ONLINE_REQUEST ->
                result = GetOnlineRequestMessageContentAssembler.assemble(data)
            VibrationMessageContent.Type.AGREED_TO_GET_ONLINE ->
                result = AgreedToGetOnlineMessageContent
            VibrationMessageContent.Type.DECLINED_TO_GET_ONLINE ->
                result = DeclinedToGetOnlineMessageContent
            VibrationMessageContent.Type.WAKE_UP_REQUEST ->
                result = WakeUpRequestMessageContentAssembler.assemble(data)
            VibrationMessageContent.Type.AGREED_TO_WAKE_UP ->
                result = AgreedToWakeUpMessageContent
            VibrationMessageContent.Type.DECLINED_TO_WAKE_UP ->
                result = DeclinedToWakeUpMessageContent
            else ->
                result = NullVibrationMessageContent
        }
        return result
    }
}
