/*
 * Wraps human-user status data, either a UserStatusReceivedEvent or a ServerUserStatusData, in its
 * matching data source class. The overload is chosen at compile time from the argument type, and
 * the object holds no state between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user

import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.human.HumanUserStatusReceivedEventDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.human.ServerHumanUserStatusDataSource
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData

import kotlin.jvm.JvmStatic

object HumanUserDataMerger {
    @JvmStatic
    fun merge(
        event: UserStatusReceivedEvent
    ) = HumanUserStatusReceivedEventDataSource(event)

    @JvmStatic
    fun merge(
        data: ServerUserStatusData
    ) = ServerHumanUserStatusDataSource(data)
}
