/*
 * Builds the notice that self-destruct mode was turned off. It names the sender for incoming
 * messages and uses a first-person string for any other direction.
 */
package com.ralnebex.lovestar.message.system

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object SelfDestructModeDisabledMessageTextAssembler {

    fun assemble(message: LbMessage): String {
        // The when subject is the constant IN and the branch compares it to message.direction, so
        // only incoming messages take the first branch, which fills "#1" with the sender's
        // nickname.
        return when (Message.Direction.IN) {
            message.direction -> {
                ContextUtils.getSharedContext()
                    .getString(R.string.dialogist_turn_self_destruct_mode_off_system_message)
                    .replace("#1", message.senderNickname)
            }
            else -> {
                ContextUtils.getSharedContext().getString(R.string.i_turn_self_destruct_mode_off_system_message)
            }
        }
    }
}
