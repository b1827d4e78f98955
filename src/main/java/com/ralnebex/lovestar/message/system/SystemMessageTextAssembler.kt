/*
 * Dispatches a system message to the text assembler for its subtype. Any type other than the four
 * handled ones falls back to a generic unknown-message text built by CommonFunc from the message's
 * alternativeMessage.
 */
package com.ralnebex.lovestar.message.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.utils.CommonFunc

object SystemMessageTextAssembler {
    fun assemble(message: LbMessage): String {
        // The cast throws ClassCastException if the content is not SystemMessageContent. The
        // subtype is read once and bound to systemMessageType for the match.
        return when (val systemMessageType = (message.content as SystemMessageContent).systemMessageType) {
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED -> SelfDestructModeEnabledMessageTextAssembler.assemble(
                message
            )
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED -> SelfDestructModeDisabledMessageTextAssembler.assemble(
                message
            )
            SystemMessageContent.Type.REVOKE_MESSAGE -> RevokeMessageTextAssembler.assemble(message)
            // The screenshot assembler is reached only for the
            // SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE subtype, not for other screenshot events.
            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE -> ScreenshotTakenMessageTextAssembler.assemble(
                message
            )
            else -> CommonFunc.getUnknownMessageText(message.alternativeMessage)
        }
    }
}
