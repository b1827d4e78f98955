/*
 * Produces the notice shown when a screenshot is taken. Incoming messages name the sender; every
 * other direction uses a first-person string, and both paths format through the shared context in
 * getString.
 */
package com.ralnebex.lovestar.message.system

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.lovestar.R

object ScreenshotTakenMessageTextAssembler {
    fun assemble(message: LbMessage): String {
        return when {
            // Only IN counts as taken by others, so OUT or any other direction falls to the self
            // text.
            message.direction === Message.Direction.IN -> getScreenshotTakenByOthersText(message.senderNickname)
            else -> getScreenshotTakenByMyselfText()
        }
    }

    private fun getScreenshotTakenByOthersText(name: String): String {
        return getString(R.string.screenshot_token, name)
    }

    fun getScreenshotTakenByMyselfText(): String {
        return getString(R.string.screenshot_token_by_myself)
    }

    /**
     * Unlike the sibling assemblers, this passes Android format arguments instead of replacing
     * "#1", so the name appears only if the resource holds a format specifier.
     */
    fun getString(resId: Int, vararg formatArgs: Any): String {
        return ContextUtils.getSharedContext().getString(resId, *formatArgs)
    }
}
