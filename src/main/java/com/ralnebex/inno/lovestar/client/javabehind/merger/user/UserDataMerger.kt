/*
 * Wraps a Sender in a SenderUserDataSource; the single overload only constructs the wrapper and
 * keeps no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user

import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.common.SenderUserDataSource
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

import kotlin.jvm.JvmStatic

object UserDataMerger {
    @JvmStatic
    fun merge(
        sender: Sender
    ) = SenderUserDataSource(sender)
}
