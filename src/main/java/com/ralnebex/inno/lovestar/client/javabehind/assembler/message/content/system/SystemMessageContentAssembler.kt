/*
 * Sends a server system message to the right content builder according to its contentSubType.
 * Types that carry a payload are handed to their own assemblers: general text, self-destruct
 * enablement and revoke. Payload-free types map to single shared objects instead.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullSystemMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.ScreenshotTakenMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SelfDestructModeDisabledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

object SystemMessageContentAssembler {
    @JvmStatic
    fun assemble(
        data: ServerChatMessageData,
    ): SystemMessageContent {
        val result: SystemMessageContent
        // Any Type other than the five listed cases falls through to the else branch and yields
        // NullSystemMessageContent instead of a concrete content.
        when (SystemMessageContent.Type.from(data.contentSubType)) {
            SystemMessageContent.Type.GENERAL ->
                result = GeneralSystemMessageContentAssembler.assemble(data)

            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED ->
                result = SelfDestructModeEnabledMessageContentAssembler.assemble(
                    data,
                )

            // Disabled-mode and screenshot notices carry no data, so every such message gets the
            // same shared instance.
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED ->
                result = SelfDestructModeDisabledMessageContent

            SystemMessageContent.Type.REVOKE_MESSAGE ->
                result = RevokeMessageContentAssembler.assemble(data)

            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE ->
                result = ScreenshotTakenMessageContent

            else ->
                result = NullSystemMessageContent
        }
        return result
    }
}
