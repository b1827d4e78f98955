package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor

import com.ralnebex.inno.lovestar.client.javabehind.model.Me

/**
 * Base of the processors of the parts of an HM reply: gives them the logged-in user's id, read
 * on each access.
 */
abstract class AbstractHmDataProcessor {
    protected val myUserId: Long
        get() = Me.get().userId
}
