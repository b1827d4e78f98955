package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent

/**
 * Keeps the cursor of the last notice received, which the HM request sends back.
 */
object NoticeAgent : AbstractAgent() {
    fun storeLastReceivedNoticeCursorIfLater(cursor: Long) {
        if (cursor > UserRegistry.getLastReceivedNoticeCursor(myUserId)) {
            UserRegistry.storeLastReceivedNoticeCursor(myUserId, cursor)
        }
    }
}
