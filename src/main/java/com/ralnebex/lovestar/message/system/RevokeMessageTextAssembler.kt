/*
 * Builds the text for a revoke system message. It uses a first-person string when the revoking
 * user is the current user and otherwise inserts the revoker's display name; the public overload
 * unpacks the content and delegates to the private one.
 */
package com.ralnebex.lovestar.message.system

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.chat.model.message.content.RevokeMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object RevokeMessageTextAssembler {

    /**
     * A userId equal to Me.get().userId returns the self string untouched, so displayName goes
     * unused there. Any other id fills "#1" by plain text replacement.
     */
    private fun assemble(userId: Long, displayName: String): String {
        val me = Me.get()
        return when (userId) {
            me.userId -> ContextUtils.getSharedContext().getString(R.string.myself_revoke_system_message)
            else -> ContextUtils.getSharedContext().getString(R.string.other_user_revoke_system_message).replace("#1", displayName)
        }
    }

    fun assemble(message: LbMessage): String {
        // The cast throws ClassCastException for any other content type.
        // SystemMessageTextAssembler calls this for the REVOKE_MESSAGE type.
        val content = message.content as RevokeMessageContent
        return assemble(content.userId, content.userDisplayName)
    }
}
