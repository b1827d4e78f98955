/*
 * Builds the notice that self-destruct mode was turned on and, as a side effect, updates the
 * shared ChatActivity.DESTRUCT_TIME from the message. Incoming notices name the sender; outgoing
 * ones show the destruct time.
 */
package com.ralnebex.lovestar.message.system

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SelfDestructModeEnabledMessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.chat.ChatActivity

object SelfDestructModeEnabledMessageTextAssembler {

    fun assemble(message: LbMessage): String {
        // The cast throws ClassCastException if the content is not
        // SelfDestructModeEnabledMessageContent.
        val content = message.content as SelfDestructModeEnabledMessageContent
        // Starts from the stored value, which stays in use when the message carries zero or a
        // negative time.
        var destructTime = ChatActivity.DESTRUCT_TIME

        // A positive time carried by the message replaces the stored one
        if (content.selfDestructTime > 0) {
            // This static write is visible to every later reader. For example, a selfDestructTime
            // of 10 sets DESTRUCT_TIME to 10, and an outgoing notice then shows 10.
            ChatActivity.DESTRUCT_TIME = content.selfDestructTime
            destructTime = ChatActivity.DESTRUCT_TIME
        }
        // Only the outgoing branch uses destructTime; the incoming text ignores it and shows the
        // sender's nickname.
        return when (Message.Direction.IN) {
            message.direction -> {
                ContextUtils.getSharedContext()
                    .getString(R.string.dialogist_turn_self_destruct_mode_on_system_message)
                    .replace("#1", message.senderNickname)
            }
            else -> {
                ContextUtils.getSharedContext()
                    .getString(R.string.i_turn_self_destruct_mode_on_system_message)
                    .replace("#1", destructTime.toString())
            }
        }
    }
}
